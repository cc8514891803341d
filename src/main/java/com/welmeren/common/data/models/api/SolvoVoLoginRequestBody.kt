/*
 * Both fields are private and have no accessors, so only reflection can read them.
 */
package com.welmeren.common.data.models.api

class SolvoVoLoginRequestBody(
    private val email: String,
    private val password: String
)
