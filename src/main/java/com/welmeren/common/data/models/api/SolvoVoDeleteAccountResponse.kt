/*
 * Holds an account deletion reply; Gson fills its single field from the JSON key message.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class SolvoVoDeleteAccountResponse(
    @SerializedName("message") val message: String
)
