/*
 * Gson model of a titled form with sections, a next-page slug and a submit title; the JSON key
 * slug lands in id, and absent keys stay null.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class SolvoVoConfig(
    @SerializedName("slug")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("sections")
    val sections: List<SolvoVoConfigSection>? = null,
    @SerializedName("nextPageSlug")
    val nextPageSlug: String? = null,
    @SerializedName("submit_button_title")
    val submitButtonTitle: String? = null
)
