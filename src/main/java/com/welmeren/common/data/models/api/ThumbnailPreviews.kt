package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * The sprite sheet and the VTT cues that map scrub positions onto it.
 */
data class ThumbnailPreviews(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("vtt")
    val vtt: String? = null
)
