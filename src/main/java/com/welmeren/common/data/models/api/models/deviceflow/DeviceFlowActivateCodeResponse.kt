/*
 * Models a code activation reply: the JSON verification_uri plus a nested submission status read
 * from the debug key.
 */
package com.welmeren.common.data.models.api.models.deviceflow

import com.google.gson.annotations.SerializedName

data class DeviceFlowActivateCodeResponse(
    @SerializedName("verification_uri")
    val verificationUri: String,
    val debug: DeviceFlowCodeSubmissionStatus
)
