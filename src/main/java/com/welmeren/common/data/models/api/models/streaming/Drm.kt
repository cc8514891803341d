package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

/**
 * DRM part of a stream or download reply; only Widevine is used.
 */
data class Drm(
    @SerializedName("widevine")
    val widevine: Widevine? = null
) {
    data class Widevine(
        @SerializedName("stream")
        val stream: String? = null,
        @SerializedName("license_acquisition_url")
        val licenseAcquisitionUrl: String? = null
    )
}
