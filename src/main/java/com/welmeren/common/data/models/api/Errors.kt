/*
 * Holds the validation messages for each field, as lists for email and password.
 */
package com.welmeren.common.data.models.api

data class Errors(
    val email: List<String>,
    val password: List<String>
)
