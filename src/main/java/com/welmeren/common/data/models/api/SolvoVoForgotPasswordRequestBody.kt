/*
 * The email is private and has no accessor, so only reflection, as serializers use, can read it.
 */
package com.welmeren.common.data.models.api

class SolvoVoForgotPasswordRequestBody(
    private val email: String
)
