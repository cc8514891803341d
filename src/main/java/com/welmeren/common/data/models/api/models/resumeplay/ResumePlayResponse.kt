package com.welmeren.common.data.models.api.models.resumeplay

import com.google.gson.annotations.SerializedName

/**
 * The videos the user can resume. videos is null when the key is absent.
 */
data class ResumePlayResponse(
    @SerializedName("videos")
    val videos: List<ResumePlayVideo>? = null
)
