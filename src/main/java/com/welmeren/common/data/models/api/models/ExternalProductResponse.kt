package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * The buy link of a product sold alongside a channel or show (buy/{channelType}/{id}).
 */
data class ExternalProductResponse(
    @SerializedName("url")
    val url: String? = null
)
