package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * A competition entry as sent to the competitions API: the child's details, the parent's contact
 * details, the terms flag and the processed media of the entry.
 */
data class CompetitionSubmissionRequestBody(
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("date_of_birth")
    val dateOfBirth: String?,
    @SerializedName("parent_first_name")
    val parentFirstName: String?,
    @SerializedName("parent_last_name")
    val parentLastName: String?,
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("terms_accepted")
    val termsAccepted: Boolean,
    @SerializedName("media")
    val media: List<String>?
)
