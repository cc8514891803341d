/*
 * Holds Sourcepoint consent settings from JSON. Missing numeric ids stay null, and the name fields
 * default to empty strings.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class SourcepointCmpSettings(
    @SerializedName("account_id")
    val accountId: Int? = null,
    @SerializedName("property_name")
    val propertyName: String? = "",
    @SerializedName("privacy_manager_id")
    val privacyManagerId: String? = "",
    @SerializedName("property_id")
    val propertyId: Int? = null
)
