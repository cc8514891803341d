/*
 * Binds the snake_case JSON keys access_token, expires_in and token_type to nullable camelCase
 * token properties.
 */
package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

data class VideoStitcherOAuthToken(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("expires_in")
    val expiresIn: String? = null,
    @SerializedName("token_type")
    val tokenType: String? = null
)
