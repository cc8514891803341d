/*
 * Holds the startup pop-up configuration that Gson maps from JSON keys, and works out each setting
 * for mobile or TV. Most settings come as an older general key plus newer platform-specific keys.
 * Private fields hold these, and public functions choose the value for a PromoUiPlatforms through
 * the two getValueForPlatform overloads. Boolean settings prefer any non-null platform value,
 * while string settings also skip an empty one. Text sizes on mobile also depend on
 * PromoUiOrientation, and since every property is read-only the getters can be called in any
 * order.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Callers read public properties directly and reach private ones only through the platform getters
 * below. Absent keys take the defaults shown: both frequency caps are -1, enable flags are false
 * except excludeLoggedInUsersEnabled which is true, platform overrides are null, colours are
 * #000000 and most keys and texts are empty. Because the class implements java.io.Serializable,
 * every property must be serializable, and all of them are strings, numbers or booleans.
 */
data class StartUpPopUp(
    @SerializedName("startup_popup_frequency_cap_in_hours") val popUpFrequencyInHours: Int? = -1,
    @SerializedName("startup_popup_frequency_cap_in_hours_tv_screens") val popUpFrequencyInHoursTv: Int? = -1,
    @SerializedName("startup_popup_enabled") private val popUpEnabled: Boolean = false,
    @SerializedName("startup_popup_tv_enabled") private val popUpTvEnabled: Boolean = false,
    @SerializedName("startup_popup_enabled_android") private val popUpEnabledAndroid: Boolean? = null,
    @SerializedName("startup_popup_enabled_androidtv") private val popUpEnabledAndroidTv: Boolean? = null,
    @SerializedName("title_text_display_enabled") private val titleEnabled: Boolean = false,
    @SerializedName("title_text_display_enabled_android") private val titleEnabledAndroid: Boolean? = null,
    @SerializedName("title_text_display_enabled_androidtv") private val titleEnabledAndroidTv: Boolean? = null,
    @SerializedName("description_text_display_enabled") private val descriptionEnabled: Boolean = false,
    @SerializedName(
        "description_text_display_enabled_android"
    ) private val descriptionEnabledAndroid: Boolean? = null,
    @SerializedName("description_text_display_enabled_androidtv") private val descriptionEnabledAndroidTv: Boolean? =
        null,
    @SerializedName("statup_popup_exit_option_enabled") private val exitOptionEnabled: Boolean = false,
    @SerializedName("startup_popup_exit_option_enabled_android") private val exitOptionEnabledAndroid: Boolean? = null,
    @SerializedName("startup_popup_exit_option_enabled_androidtv") private val exitOptionEnabledAndroidTv: Boolean? =
        null,
    @SerializedName("exclude_loggedin_users_enabled") private val excludeLoggedInUsersEnabled: Boolean = true,
    @SerializedName(
        "exclude_loggedin_users_enabled_android"
    ) private val excludeLoggedInUsersEnabledAndroid: Boolean? = null,
    @SerializedName("exclude_loggedin_users_enabled_androidtv") private val excludeLoggedInUsersEnabledAndroidTv: Boolean? = null,
    @SerializedName("statup_popup_existing_signin_enabled") private val existingSignInEnabledMobile: Boolean = false,
    @SerializedName("statup_popup_existing_signin_enabled_tv") private val existingSignInEnabledTv: Boolean = false,
    @SerializedName("startup_popup_existing_signin_enabled_android") private val existingSignInEnabledAndroid: Boolean? = null,
    @SerializedName("startup_popup_existing_signin_enabled_androidtv") private val existingSignInEnabledAndroidTv: Boolean? = null,
    @SerializedName("image_portrait") val imagePortrait: String = "",
    @SerializedName("image_landscape") val imageLandscape: String = "",
    @SerializedName("image_landscape_tv_screens") private val imageTv: String = "",
    @SerializedName("image_landscape_ctv") private val imageCTv: String? = null,
    @SerializedName("title_localisation_key_android") private val titleLocalisationKey: String = "",
    @SerializedName("title_localisation_key_androidtv") private val titleLocalisationKeyAndroidTv: String = "",
    @SerializedName("description_localisation_key_android") private val descriptionLocalisationKey: String? = null,
    @SerializedName(
        "description_localisation_key_androidtv"
    ) private val descriptionLocalisationKeyAndroidTv: String? = null,
    @SerializedName("cta_button_text_localisation_key_android") private val ctaButtonLocalisationKey: String = "",
    @SerializedName(
        "cta_button_text_localisation_key_androidtv_firetv"
    ) private val ctaButtonLocalisationKeyTv: String = "",
    @SerializedName(
        "cta_button_text_localisation_key_androidtv"
    ) private val ctaButtonLocalisationKeyAndroidTv: String? = null,
    @SerializedName(
        "cancel_button_text_localisation_key_android_bigscreen"
    ) private val cancelButtonLocalisationKey: String = "",
    @SerializedName(
        "cancel_button_text_localisation_key_androidtv"
    ) private val cancelButtonLocalisationKeyAndroidTv: String? = null,
    @SerializedName("signin_localisation_key_android") private val signInLocalisationKey: String = "",
    @SerializedName(
        "existing_user_signin_button_localisation_key_android"
    ) private val existingUserSignInLocalisationKeyAndroid: String? = null,
    @SerializedName(
        "existing_user_signin_button_localisation_key_androidtv"
    ) private val existingUserSignInLocalisationKeyAndroidTv: String? = null,
    @SerializedName("cta_button_deeplink_url_android") private val ctaButtonDeeplink: String = "",
    @SerializedName("cta_button_deeplink_url_androidtv_firetv") private val ctaButtonDeeplinkTv: String = "",
    @SerializedName("cta_button_deeplink_url_androidtv") private val ctaButtonDeeplinkAndroidTv: String? = null,
    @SerializedName("title_text_size_portrait_android") private val titleTextSizePortrait: String = "",
    @SerializedName("title_text_size_landscape_android") private val titleTextSizeLandscape: String = "",
    @SerializedName("title_text_size_landscape_ctv") private val titleTextSizeLandscapeAndroidTv: String? = null,
    @SerializedName("description_text_size_portrait_android") private val descriptionTextSizePortrait: String = "",
    @SerializedName("description_text_size_landscape_android") private val descriptionTextSizeLandscape: String = "",
    @SerializedName("description_text_size_landscape_ctv") private val descriptionTextSizeLandscapeAndroidTv: String? = null,
    @SerializedName("title_text_colour") val titleTextColour: String = "#000000",
    @SerializedName("other_text_colours") val otherTextColours: String = "#000000",
    @SerializedName("cta_button_text_colour") val ctaButtonTextColour: String = "#000000",
    @SerializedName("cta_button_colour") val ctaButtonColour: String = "#000000",
    @SerializedName("bigscreen_exit_button__text_colour") val bigScreenExitButtonTextColour: String = "#000000",
    @SerializedName("bigscreen_exit_button_colour") val bigScreenExitButtonColour: String = "#000000",
    @SerializedName("already_subscriber_localisation_key_android") val alreadySubscriberLocalisationKey: String = "",
    @SerializedName("title_text_portrait_offset_from_top") val titleOffsetPortrait: String = "",
    @SerializedName("title_text_landscape_offset_from_top") val titleOffsetLandscape: String = "",
    @SerializedName("description_text_portrait_offset_from_top") val descriptionOffsetPortrait: String = "",
    @SerializedName("description_text_landscape_offset_from_top") val descriptionOffsetLandscape: String = "",
    @SerializedName("more_info_cta_button_text_localisation_key_android") val moreInfoCtaButtonLocalisationKey: String? = "",
    @SerializedName("more_info_cta_button_colour") val moreInfoCtaButtonColour: String? = "",
    @SerializedName("more_info_cta_text_colour") val moreInfoCtaButtonTextColour: String? = "",
    @SerializedName("more_info_cta_button_deeplink") val moreInfoCtaButtonDeeplink: String? = "",
    @SerializedName("more_info_cta_button_status_android") val moreInfoCtaButtonStatus: Boolean? = false,
    @SerializedName("cta_provider_button_1_background_colour") val button1Background: String? = "",
    @SerializedName("cta_provider_button_2_background_colour") val button2Background: String? = "",
    @SerializedName("cta_provider_button_2_text_localisation_key_ctv") val button2LocalisationKeyTv: String? = "",
    @SerializedName("cta_provider_button_2_text_colour") val button2TextColour: String? = "",
) : Serializable {

    // These enums are nested inside the companion object, so code outside the class qualifies them
    // through StartUpPopUp.Companion.
    companion object {
        /**
         * Only the mobile branch of the text-size getters looks at orientation; TV ignores it.
         */
        enum class PromoUiOrientation {
            PORTRAIT,
            LANDSCAPE
        }

        /**
         * The when expressions over this enum must be exhaustive, so a new constant stops them
         * compiling until it is handled. titleTextSize and descriptionTextSize use if/else instead
         * and would send any new constant to the mobile branch.
         */
        enum class PromoUiPlatforms {
            MOBILE,
            TV
        }
    }

    // A non-null platform-specific flag wins even when it is false, and only null falls back to
    // the older flag. For example, new Android false with old true gives false on MOBILE, while
    // new null with old true gives true. The TV arguments are ignored for MOBILE and the mobile
    // ones for TV.
    private fun getValueForPlatform(
        platform: PromoUiPlatforms,
        newAndroidValue: Boolean?,
        oldAndroidValue: Boolean,
        newTvValue: Boolean?,
        oldTvValue: Boolean
    ): Boolean {
        return when (platform) {
            PromoUiPlatforms.MOBILE -> (newAndroidValue ?: oldAndroidValue)
            PromoUiPlatforms.TV -> (newTvValue ?: oldTvValue)
        }
    }

    // Empty platform-specific strings fall back to the older value
    private fun getValueForPlatform(
        platform: PromoUiPlatforms,
        newAndroidValue: String?,
        oldAndroidValue: String?,
        newTvValue: String?,
        oldTvValue: String?
    ): String? {
        // The fallback is returned without any check, so the result can still be empty or null.
        // For example, newTv "" with oldTv "key_tv" gives "key_tv", and newTv "" with oldTv null
        // gives null.
        return when (platform) {
            PromoUiPlatforms.MOBILE -> (newAndroidValue?.ifEmpty { null } ?: oldAndroidValue)
            PromoUiPlatforms.TV -> (newTvValue?.ifEmpty { null } ?: oldTvValue)
        }
    }

    // MOBILE reads startup_popup_enabled_android and falls back to startup_popup_enabled. TV reads
    // startup_popup_enabled_androidtv and falls back to startup_popup_tv_enabled.
    fun isPopupEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(platform, popUpEnabledAndroid, popUpEnabled, popUpEnabledAndroidTv, popUpTvEnabled)
    }

    // Unlike isPopupEnabled, both platforms fall back to the one shared titleEnabled flag, so with
    // both overrides null the mobile and TV answers match.
    fun isTitleEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(platform, titleEnabledAndroid, titleEnabled, titleEnabledAndroidTv, titleEnabled)
    }

    // Works like isTitleEnabled, with descriptionEnabled as the fallback shared by both platforms.
    fun isDescriptionEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(
            platform,
            descriptionEnabledAndroid,
            descriptionEnabled,
            descriptionEnabledAndroidTv,
            descriptionEnabled
        )
    }

    // Works the same way, with exitOptionEnabled as the fallback shared by both platforms.
    fun isExitOptionEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(
            platform,
            exitOptionEnabledAndroid,
            exitOptionEnabled,
            exitOptionEnabledAndroidTv,
            exitOptionEnabled
        )
    }

    // The shared fallback excludeLoggedInUsersEnabled is the only flag whose constructor default
    // is true. When neither override is set, this check therefore leans towards true on both
    // platforms.
    fun isExcludeLoggedInUsersEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(
            platform,
            excludeLoggedInUsersEnabledAndroid,
            excludeLoggedInUsersEnabled,
            excludeLoggedInUsersEnabledAndroidTv,
            excludeLoggedInUsersEnabled
        )
    }
    // Each platform has its own older fallback here: existingSignInEnabledMobile for MOBILE and
    // existingSignInEnabledTv for TV.
    fun isExistingSigninEnabled(platform: PromoUiPlatforms): Boolean {
        return getValueForPlatform(
            platform,
            existingSignInEnabledAndroid,
            existingSignInEnabledMobile,
            existingSignInEnabledAndroidTv,
            existingSignInEnabledTv
        )
    }

    // MOBILE passes ctaButtonDeeplink as both the new and the old value, so it returns that field
    // as it is, even when empty. TV prefers ctaButtonDeeplinkAndroidTv and uses
    // ctaButtonDeeplinkTv when that value is null or empty.
    fun ctaButtonDeepLink(platform: PromoUiPlatforms): String? {
        return getValueForPlatform(platform, ctaButtonDeeplink, ctaButtonDeeplink, ctaButtonDeeplinkAndroidTv, ctaButtonDeeplinkTv)
    }

    // Picks one key directly, with no fallback between them, so the result may be empty.
    fun titleLocalisationKey(platform: PromoUiPlatforms): String? {
        return when (platform) {
            PromoUiPlatforms.MOBILE -> titleLocalisationKey
            PromoUiPlatforms.TV -> titleLocalisationKeyAndroidTv
        }
    }

    // Does not depend on platform. Uses image_landscape_ctv when it is non-null and non-empty,
    // otherwise image_landscape_tv_screens, which may itself be empty.
    fun tvImage(): String {
        return imageCTv?.ifEmpty { null } ?: imageTv
    }

    // Both keys default to null, so either result may be null when its key is absent from the
    // JSON.
    fun descriptionLocalisationKey(platform: PromoUiPlatforms): String? {
        return when (platform) {
            PromoUiPlatforms.MOBILE -> descriptionLocalisationKey
            PromoUiPlatforms.TV -> descriptionLocalisationKeyAndroidTv
        }
    }

    // On TV the preferred value is button2LocalisationKeyTv, and ctaButtonLocalisationKeyTv is
    // used when that is null or empty. MOBILE always returns ctaButtonLocalisationKey.
    fun ctaButtonLocalisationKey(platform: PromoUiPlatforms): String? {
        return getValueForPlatform(
            platform,
            ctaButtonLocalisationKey,
            ctaButtonLocalisationKey,
            button2LocalisationKeyTv,
            ctaButtonLocalisationKeyTv
        )
    }

    // Takes no platform. The androidtv key wins when it is non-empty. An empty key is replaced by
    // cancelButtonLocalisationKey through ifEmpty and a null key through the elvis operator, so
    // both paths end at the same value.
    fun cancelButtonLocalisationKey(): String? {
        return cancelButtonLocalisationKeyAndroidTv?.ifEmpty { cancelButtonLocalisationKey }
            ?: cancelButtonLocalisationKey
    }

    // Both platforms fall back to signInLocalisationKey. The String overload means an empty
    // platform key falls back as well as a null one.
    fun existingUserSigninLocalisationKey(platform: PromoUiPlatforms): String? {
        return getValueForPlatform(
            platform,
            existingUserSignInLocalisationKeyAndroid,
            signInLocalisationKey,
            existingUserSignInLocalisationKeyAndroidTv,
            signInLocalisationKey
        )
    }

    // TV ignores orientation and uses the ctv size, falling back to the mobile landscape size when
    // that is null or empty. For example, ctv "" with landscape "24" gives "24" on TV. Mobile
    // picks the portrait or landscape size directly, with no fallback.
    fun titleTextSize(platform: PromoUiPlatforms, orientation: PromoUiOrientation): String? {
        return if (platform == PromoUiPlatforms.TV) {
            titleTextSizeLandscapeAndroidTv?.ifEmpty { null } ?: titleTextSizeLandscape
        } else {
            when (orientation) {
                PromoUiOrientation.PORTRAIT -> titleTextSizePortrait
                PromoUiOrientation.LANDSCAPE -> titleTextSizeLandscape
            }
        }
    }

    // Works like titleTextSize for description sizes, and any platform other than TV takes the
    // orientation branch.
    fun descriptionTextSize(platform: PromoUiPlatforms, orientation: PromoUiOrientation): String? {
        return if (platform == PromoUiPlatforms.TV) {
            descriptionTextSizeLandscapeAndroidTv?.ifEmpty { null } ?: descriptionTextSizeLandscape
        } else {
            when (orientation) {
                PromoUiOrientation.PORTRAIT -> descriptionTextSizePortrait
                PromoUiOrientation.LANDSCAPE -> descriptionTextSizeLandscape
            }
        }
    }
}
