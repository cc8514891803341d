/*
 * Holds the registration popup settings that Gson maps from JSON: an enabled flag, landscape and
 * portrait background images, two titles and two descriptions, and call-to-action button text,
 * colour and deeplink. It also holds logos and a platform deeplink. Every field is nullable, so an
 * explicit JSON null still yields null despite the defaults.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class RegistrationPopupConfig(
    @SerializedName("registration-popup-enabled")
    val enabled: Boolean? = false,
    @SerializedName("registration_background_image_landscape")
    val backgroundImageLandscape: String? = "",
    @SerializedName("registration_background_image_portrait")
    val backgroundImagePortrait: String? = "",
    @SerializedName("registration_title_text_1")
    val title1: String? = "",
    @SerializedName("registration_title_text_2")
    val title2: String? = "",
    @SerializedName("registration_description_1")
    val description1: String? = "",
    @SerializedName("registration_description_2")
    val description2: String? = "",
    @SerializedName("registration_cta_button_deeplink")
    val ctaButtonDeeplink: String? = "",
    @SerializedName("registration_cta_button_text_colour")
    val ctaButtonTextColour: String? = "",
    @SerializedName("registration_cta_button_text")
    val ctaButtonText: String? = "",
    @SerializedName("registration_bottom_logo")
    val bottomLogo: String? = "",
    @SerializedName("registration_app_platform_logo_1")
    val platformLogo: String? = "",
    @SerializedName("registration_app_platform_1_deeplink")
    val appPlatformDeeplink: String? = ""
)
