package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * Images of the TV landing and marketing screens.
 */
data class FireTvMarketingScreenImages(
    @SerializedName("landing_page_image")
    val landingPageImage: String? = "",
    @SerializedName("marketing_banner_image")
    val marketingBannerImage: String? = ""
)
