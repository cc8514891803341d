package com.welmeren.common.data.models.api.models.deviceflow

import com.google.gson.annotations.SerializedName

/**
 * Only debug lacks a default, so callers must always pass it; every other field may be omitted and
 * stays null.
 */
data class DeviceFlowResponse(
    /**
     * The status of the device flow
     */
    @SerializedName("status")
    var status: String? = null,

    /**
     * The token
     */
    @SerializedName("token")
    var token: DeviceFlowToken? = null,

    /**
     * The user hash
     */
    @SerializedName("user_hash")
    var userHash: String? = null,

    /**
     * The user UUID
     */
    @SerializedName("user_uuid")
    var userUuid: String? = null,

    /**
     * The debug information
     */
    var debug: CheckDeviceFlowCodeDebug?
)
