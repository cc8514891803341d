/*
 * Request body for validating a registration, mapping the email, code and device identifier to
 * snake_case JSON keys.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class RegistrationValidationPayload(
    @SerializedName("email")
    val email: String?,
    @SerializedName("validation_code")
    val code: String?,
    @SerializedName("device_identifier")
    val deviceIdentifier: String?
)
