package com.welmeren.common.data.models.api.models.deviceflow

import com.google.gson.annotations.SerializedName

/**
 * expiresIn is held as a String, so it must be parsed to a number before any time arithmetic.
 * Absent keys stay null.
 */
data class DeviceFlowToken(
    /**
     * The type of the token
     */
    @SerializedName("token_type")
    var tokenType: String? = null,

    /**
     * The expiry time of the token
     */
    @SerializedName("expires_in")
    var expiresIn: String? = null,

    /**
     * The access token
     */
    @SerializedName("access_token")
    var accessToken: String? = null,

    /**
     * The refresh token
     */
    @SerializedName("refresh_token")
    var refreshToken: String? = null
)
