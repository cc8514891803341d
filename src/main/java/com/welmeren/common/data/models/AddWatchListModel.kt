package com.welmeren.common.data.models

import com.google.gson.annotations.SerializedName

/**
 * Request body that adds one item to a user's watch list.
 */
data class AddWatchListModel(
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("content_type")
    val contentType: String?,
    @SerializedName("content_id")
    val contentId: String?
)
