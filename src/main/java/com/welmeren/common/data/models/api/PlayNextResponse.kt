package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * The item offered to play after the current one; PlaybackItem.fromPlayNextResponse reads it.
 */
data class PlayNextResponse(
    @SerializedName("section_id") val sectionId: String? = null,
    @SerializedName("uvid") val uvid: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("series_title") val seriesTitle: String? = null,
    @SerializedName("series_image") val seriesImage: String? = null,
    @SerializedName("season") val season: Int? = null,
    @SerializedName("episode") val episode: Int? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("play_next_time_code_offset") val playNextTimeCodeOffset: String? = null
)
