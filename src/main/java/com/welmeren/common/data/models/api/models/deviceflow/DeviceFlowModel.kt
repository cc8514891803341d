package com.welmeren.common.data.models.api.models.deviceflow

import com.google.gson.annotations.SerializedName

/**
 * A device-flow code: the code the user types at the verification URL, the device code the TV
 * polls with, and how long (seconds) the code lives.
 */
data class DeviceFlowModel(
    @SerializedName("user_code")
    val userCode: String? = null,
    @SerializedName("device_code")
    val deviceCode: String? = null,
    @SerializedName("verification_uri")
    val verificationUrl: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Long = 0,
    @SerializedName("interval")
    val interval: Int = 5
)
