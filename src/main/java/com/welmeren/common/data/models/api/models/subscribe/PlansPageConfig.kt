/*
 * Holds the font sizes and colours for the price text and the introductory price phrase on the
 * plans page, each read by Gson from its own JSON key.
 */
package com.welmeren.common.data.models.api.models.subscribe

import com.google.gson.annotations.SerializedName

data class PlansPageConfig(
    @SerializedName("app_misc_android_mobile_price_font_size")
    val priceFontSize: Int?,
    @SerializedName("app_misc_android_mobile_price_font_colour")
    val priceFontColour: String?,

    @SerializedName("app_misc_android_mobile_intro_price_phrase_font_size")
    val introPhraseFontSize: Int?,
    @SerializedName("app_misc_android_mobile_intro_price_phrase_font_colour")
    val introPhraseFontColour: String?
)
