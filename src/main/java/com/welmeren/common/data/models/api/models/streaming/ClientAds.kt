/*
 * Groups optional preroll and midroll IMAAd entries from JSON; either may be null.
 */
package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.annotations.SerializedName

data class ClientAds(
    @SerializedName("preroll") val preroll: IMAAd? = null,
    @SerializedName("midroll") val midroll: IMAAd? = null
)
