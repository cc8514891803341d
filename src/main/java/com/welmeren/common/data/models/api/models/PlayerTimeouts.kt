/*
 * Holds one player timeout for each device platform, each read from its own JSON key.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to 999999999, so a platform missing from the JSON keeps that value.
 */
data class PlayerTimeouts(
        @SerializedName(value = "amazon_fire_tv")
        var amazonFireTv: Int = 999999999,
        @SerializedName(value = "apple_tv")
        var appleTv: Int = 999999999,
        @SerializedName(value = "android_tv")
        var androidTv: Int = 999999999,
        @SerializedName(value = "android_mobile")
        var androidMobile: Int = 999999999
)
