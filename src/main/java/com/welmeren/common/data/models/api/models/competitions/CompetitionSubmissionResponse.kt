package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * Reply to a competition entry: whether it was accepted, and the server's message.
 */
data class CompetitionSubmissionResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null
)
