package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

/**
 * Where the tokenized stream URLs are asked for, and for which video.
 */
data class Tokenization(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("uvid")
    val uvid: String? = null
)
