/*
 * Gson maps the JSON videos array to Tile objects; videos is null when absent.
 */
package com.welmeren.common.data.models.api.models.personalisedplaylist

import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.api.models.Tile

data class PersonalisedPlaylistResponse(
    @SerializedName("videos")
    val videos: List<Tile>? = null
)
