/*
 * Serves app settings from a regional config stored in preferences, using string resources for the
 * platform name and the local ZenDesk values. Each getter reads the regional config again, so it
 * reflects whatever is stored at call time. When the config or the field is missing, it falls back
 * to an empty string or null. The three policy URL getters share one helper that tags each link
 * with the platform.
 */
package com.welmeren.common.data.models

import android.net.Uri
import android.text.TextUtils
import app.helpers.AppUtils
import app.helpers.StringResources
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.models.api.models.startup.SupportLinks
import com.welmeren.common.data.models.api.models.startup.ZenDeskConfig
import app.res.AppStrings

class ClientConfigDataSource(
    private val resourceProvider: StringResources,
    private val sharedPrefDataSource: AppPreferences
) {

    fun getPrivacyUrl(): String {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        val privacyUrl = regionalConfig?.policiesLinks?.privacy
        return appendPlatformToUrl(privacyUrl)
    }

    fun getCookiesUrl(): String {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        val cookieUrl = regionalConfig?.policiesLinks?.cookie
        return appendPlatformToUrl(cookieUrl)
    }

    fun getTermsUrl(): String {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        val termsUrl = regionalConfig?.policiesLinks?.terms
        return appendPlatformToUrl(termsUrl)
    }

    /**
     * Returns an empty string for a null or empty URL. Otherwise it adds a platform query
     * parameter, so a stored path like /privacy becomes /privacy?platform=<name>, and a URL that
     * already has a query gains &platform=<name>.
     */
    private fun appendPlatformToUrl(url: String?): String {
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(url)
            val builder: Uri.Builder? = uri?.buildUpon()
            val b = builder?.appendQueryParameter(
                "platform",
                AppUtils.getPlatformName(resourceProvider.context, false)
            )?.build()
            return b.toString()
        }

        return ""
    }

    fun getRegionCode(): String {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        return regionalConfig?.regionCode ?: ""
    }

    /**
     * Built only from bundled string resources, independent of the stored regional config.
     */
    fun getLocalZenDesk(): ZenDeskConfig {
        return ZenDeskConfig(
            resourceProvider.getString(AppStrings.zendesk_app_id),
            resourceProvider.getString(AppStrings.zendesk_client_id),
            resourceProvider.getString(AppStrings.zendesk_scope)
        )
    }

    fun getRegionalZenDesk(): ZenDeskConfig? {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        return regionalConfig?.zenDeskConfig
    }

    fun getSupportLinks(): SupportLinks? {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        return regionalConfig?.supportLinks
    }

    fun getCopyrightText(): String {
        val regionalConfig = sharedPrefDataSource.getRegionalConfig()
        return regionalConfig?.company?.copyright ?: ""
    }
}
