package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

/**
 * Tokenized stream URLs; the player takes the adaptive one.
 */
data class Streams(
    @SerializedName("adaptive")
    val adaptive: String? = null
)
