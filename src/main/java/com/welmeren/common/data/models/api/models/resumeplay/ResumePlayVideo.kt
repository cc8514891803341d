package com.welmeren.common.data.models.api.models.resumeplay

import com.google.gson.annotations.SerializedName

/**
 * One video of the resume-play list, with where the user stopped watching it. Times are epoch
 * milliseconds.
 */
data class ResumePlayVideo(
    @SerializedName("content_id")
    val contentId: String? = null,
    @SerializedName("content_type")
    val contentType: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("stream_url")
    val streamUrl: String? = null,
    @SerializedName("position_ms")
    val positionMs: Long? = null,
    @SerializedName("duration_ms")
    val durationMs: Long? = null,
    @SerializedName("updated_at")
    val updatedAt: Long? = null,
    @SerializedName("expiry_time")
    val expiryTime: Long? = null
)
