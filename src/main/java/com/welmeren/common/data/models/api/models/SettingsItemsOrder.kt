/*
 * Carries the order of settings menu items as comma-separated strings under two JSON keys and
 * splits them into lists on read. Both strings default to DEFAULT_ORDER, which is built from the
 * item keys in the companion object. The operator authentication flag is readable only through
 * getToolboxEnabled.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class SettingsItemsOrder(@SerializedName("settings_items")
                              val settingsItems: String? = DEFAULT_ORDER,

                              @SerializedName("settings_items_mobile")
                              val settingsItemsMobile: String? = DEFAULT_ORDER,

                              @SerializedName("operator_authentication_enabled")
                              private val toolboxEnabled: Boolean? = false) {

    companion object {
        const val AUTH = "auth"
        const val PAIR_TV = "pairTV"
        const val DEVICE_MANAGEMENT = "deviceManagement"
        const val TERMS = "terms"
        const val PRIVACY = "privacy"
        const val RATE = "rate"
        const val SHARE = "share"
        const val SETTINGS = "settings"
        const val CONTACT_US = "contactUs"
        const val ZENDESK = "zenDesk"
        const val REFER_A_FRIEND = "referAFriend"
        const val MY_VIDEOS = "myVideos"
        const val PARENTAL_CONTROL = "parentalControl"
        const val CMP_PREFERENCES = "cmp"
        const val SOURCEPOINT = "sourcePoint"
        const val COOKIES = "cookies"

        /**
         * Uses twelve of the sixteen keys, placing COOKIES after PRIVACY and leaving out ZENDESK,
         * MY_VIDEOS, PARENTAL_CONTROL and CMP_PREFERENCES.
         */
        const val DEFAULT_ORDER = "$AUTH,$PAIR_TV,$DEVICE_MANAGEMENT,$TERMS,$PRIVACY,$COOKIES,$RATE," +
                                  "$SHARE,$SETTINGS,$CONTACT_US,$REFER_A_FRIEND,$SOURCEPOINT"
    }

    val settingsItemsList: List<String>
        get() {
            // The split does not trim, so "auth, terms" gives "auth" and " terms". An empty string
            // gives a list holding one empty string, and only null gives an empty list.
            val settings = settingsItems?.split(",")
            return settings ?: emptyList()
        }

    val settingsItemsListMobile: List<String>
        get() {
            val settings = settingsItemsMobile?.split(",")
            return settings ?: emptyList()
        }

    /**
     * Both null and false give false.
     */
    fun getToolboxEnabled(): Boolean = toolboxEnabled == true
}
