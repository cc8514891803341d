/*
 * Holds a banner VAST ad tag parsed from JSON; the key timeout fills durationInSeconds.
 */
package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

data class BannerVastAdTag(
    val type: String?,
    val vast: String?,
    val cuepoints: String?,
    @SerializedName("timeout")
    val durationInSeconds: Int?
)
