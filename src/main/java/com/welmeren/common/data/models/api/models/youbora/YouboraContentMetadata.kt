package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

/**
 * Free-form content metadata, handed to the analytics plugin as it came.
 */
data class YouboraContentMetadata(
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("year") val year: String? = null
)
