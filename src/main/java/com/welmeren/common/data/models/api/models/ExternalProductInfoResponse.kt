/*
 * Gson wrapper that exposes the JSON overlay object as data, null when absent.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ExternalProductInfoResponse (
    @SerializedName("overlay")
    val data: ExternalProductOverlayData? = null
)
