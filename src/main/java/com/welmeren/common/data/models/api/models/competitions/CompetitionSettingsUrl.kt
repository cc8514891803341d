package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * Where competitions are listed, and where a competition's drawing pad lives.
 */
data class CompetitionSettingsUrl(
    @SerializedName("competitions_base_url")
    val competitionsBaseUrl: String? = null,
    @SerializedName("artpad_url")
    val artpadUrl: String? = null
)
