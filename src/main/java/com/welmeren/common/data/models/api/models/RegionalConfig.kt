/*
 * Gson maps each snake_case key of the region reply onto a nullable property through
 * @SerializedName. The policy links and the company text sit in the two nested classes, and the
 * support and Zendesk blocks use types from the startup package.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.api.models.startup.SupportLinks
import com.welmeren.common.data.models.api.models.startup.ZenDeskConfig

/**
 * The region reply (check/region), stored whole by AppPreferences; every part may be absent.
 */
data class RegionalConfig(
    @SerializedName("region_code")
    val regionCode: String? = null,
    @SerializedName("policies_links")
    val policiesLinks: PoliciesLinks? = null,
    @SerializedName("zendesk")
    val zenDeskConfig: ZenDeskConfig? = null,
    @SerializedName("support_links")
    val supportLinks: SupportLinks? = null,
    @SerializedName("company")
    val company: Company? = null
) {
    /**
     * Links under policies_links for the privacy, cookie and terms pages; each stays null when its
     * key is absent.
     */
    data class PoliciesLinks(
        @SerializedName("privacy") val privacy: String? = null,
        @SerializedName("cookie") val cookie: String? = null,
        @SerializedName("terms") val terms: String? = null
    )

    data class Company(@SerializedName("copyright") val copyright: String? = null)
}
