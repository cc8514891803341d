/*
 * Bundles a user id, a code and a device identifier; Gson maps each one to its SerializedName key,
 * such as user_uuid.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class EmailChangeValidationPayload(
    @SerializedName("user_uuid")
    val userId: String?,
    @SerializedName("validation_code")
    val code: String?,
    @SerializedName("device_identifier")
    val deviceIdentifier: String?
)
