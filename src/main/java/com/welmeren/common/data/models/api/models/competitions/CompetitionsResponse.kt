package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * The competitions list. A missing "data" key reads as an empty list.
 */
data class CompetitionsResponse(
    @SerializedName("data")
    val data: List<Competition> = emptyList()
)
