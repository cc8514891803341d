/*
 * Carries the JSON user_type field of a checked code, left as an empty string when that key is
 * absent.
 */
package com.welmeren.common.data.models.api.models.deviceflow

import com.google.gson.annotations.SerializedName

data class CheckDeviceFlowCodeData(
    @SerializedName("user_type")
    var userType: String = ""
)
