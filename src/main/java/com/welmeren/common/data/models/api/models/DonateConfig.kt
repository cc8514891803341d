/*
 * Gson model for donation settings: a URL and a localisation key for its description, both
 * nullable.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class DonateConfig(
    @SerializedName("donate_url")
    val url: String? = null,
    @SerializedName("donate_description_localisation_key")
    val descriptionLocalisationKey: String? = null,
)
