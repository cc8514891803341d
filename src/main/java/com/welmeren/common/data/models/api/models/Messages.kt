/*
 * Per-platform message texts read from the android, android_tv, amazon_fire_tv and
 * amazon_fire_tablet keys, each defaulting to an empty string.
 */
package com.welmeren.common.data.models.api.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so an instance can travel in a Bundle or Intent.
 */
@Parcelize
data class Messages(
    @SerializedName("android") val messageAndroid: String = "",
    @SerializedName("android_tv") val messageAndroidTv: String = "",
    @SerializedName("amazon_fire_tv") val messageFireTv: String = "",
    @SerializedName("amazon_fire_tablet") val messageFireTablet: String = ""
) : Parcelable
