/*
 * Reads message and user_hash; userHash is optional and defaults to null.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class SolvoVoCheckSessionResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("user_hash")
    val userHash: String? = null,
)
