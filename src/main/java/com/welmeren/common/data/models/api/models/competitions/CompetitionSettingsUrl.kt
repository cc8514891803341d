package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * Where a competition's drawing pad lives.
 */
data class CompetitionSettingsUrl(
    @SerializedName("artpad_url")
    val artpadUrl: String? = null
)
