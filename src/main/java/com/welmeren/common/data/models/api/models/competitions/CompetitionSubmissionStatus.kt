package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * Outcome of sending a competition entry; errorMessage says why it failed.
 */
data class CompetitionSubmissionStatus(
    @SerializedName("submission_successful")
    val submissionSuccessful: Boolean = false,
    @SerializedName("error_message")
    val errorMessage: String? = null
)
