package com.welmeren.common.data.models.api.models.competitions

import com.google.gson.annotations.SerializedName

/**
 * One competition of the competitions API, with the texts and images its pages show. Every field
 * may be absent.
 */
data class Competition(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("media_types")
    val mediaTypes: List<String>? = null,
    @SerializedName("publish_from_date")
    val publishFromDate: String? = null,
    @SerializedName("publish_end_date")
    val publishEndDate: String? = null,
    @SerializedName("entry_type")
    val entryType: String? = null,
    @SerializedName("terms")
    val terms: String? = null,
    @SerializedName("background_image")
    val backgroundImage: String? = null,
    @SerializedName("editorial_promo_image")
    val editorialPromoImage: String? = null,
    @SerializedName("competition_page_promo_image")
    val competitionPagePromoImage: String? = null,
    @SerializedName("intro_header")
    val introHeader: String? = null,
    @SerializedName("intro_body")
    val introBody: String? = null,
    @SerializedName("thank_you_body")
    val thankYouBody: String? = null
)
