/*
 * Gson model for an email validation pop-up: an enabled flag plus the title, description and
 * call-to-action button text, colours and deeplink, all read from hyphenated JSON keys.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class EmailValidationPopUpConfig(
    @SerializedName("email-validation-pop-up-enabled")
    val emailValidationPopUpEnabled: Boolean? = false,
    @SerializedName("email-validation-pop-up-description")
    val emailValidationPopUpDescription: String? = null,
    @SerializedName("email-validation-pop-up-title")
    val emailValidationPopUpTitle: String? = null,
    @SerializedName("email-validation-pop-up-cta-button-text")
    val emailValidationPopUpCtaText: String? = null,
    @SerializedName("email-validation-pop-up-cta-button-text-colour")
    val emailValidationPopUpCtaTextColour: String? = null,
    @SerializedName("email-validation-pop-up-cta-button-deeplink")
    val emailValidationPopUpCtaDeeplink: String? = null,
    @SerializedName("email-validation-pop-up-cta-button-colour")
    val emailValidationPopUpCtaBackground: String? = null,
)
