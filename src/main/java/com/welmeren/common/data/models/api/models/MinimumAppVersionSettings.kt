/*
 * Minimum app version per platform as Gson-mapped integers; a key missing from the JSON leaves 0.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * minVersionGoogleTv is filled from the minimum_app_version_android_tv key, not from a
 * Google-named key.
 */
data class MinimumAppVersionSettings(
    @SerializedName("minimum_app_version_amazon_fire_tv") var minVersionFireTv: Int = 0,
    @SerializedName("minimum_app_version_android_tv") var minVersionGoogleTv: Int = 0,
    @SerializedName("minimum_app_version_android") var minVersionAndroidMobile: Int = 0,
    @SerializedName("minimum_app_version_amazon_fire_tablet") var minVersionFireTablet: Int = 0
)
