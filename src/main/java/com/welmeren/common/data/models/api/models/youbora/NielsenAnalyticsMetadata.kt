/*
 * Holds Nielsen analytics metadata for an asset, mapped by Gson from JSON keys; every field is a
 * nullable string, so even the length, air date and full-episode flag are kept as text.
 */
package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

data class NielsenAnalyticsMetadata(
    @SerializedName("type")
    val type: String?,
    @SerializedName("asset_id")
    val id: String?,
    @SerializedName("program")
    val programTitle: String?,
    @SerializedName("title")
    val episodeTitle: String?,
    @SerializedName("length")
    val length: String?,
    @SerializedName("air_date")
    val airDate: String?,
    @SerializedName("isfullepisode")
    val isFullEpisode: String?,
    @SerializedName("adloadtype")
    val adLoadType: String?,
    @SerializedName("segB")
    val segB: String?
)
