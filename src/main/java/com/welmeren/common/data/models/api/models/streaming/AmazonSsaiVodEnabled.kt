/*
 * Holds three per-platform flags read from JSON keys; Kotlin callers who omit one get false.
 */
package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

data class AmazonSsaiVodEnabled(
    @SerializedName("ssai_vod_enabled_android") val android: Boolean? = false,
    @SerializedName("ssai_vod_enabled_firetv") val fireTv: Boolean? = false,
    @SerializedName("ssai_vod_enabled_androidtv") val androidTv: Boolean? = false
)
