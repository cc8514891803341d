/*
 * Reads ticked_countries, a comma-separated string, and checks a country code against it
 * case-insensitively.
 */
package com.welmeren.common.data.models.api.models.marketingpreferences

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class MarketingPreferences(@SerializedName("ticked_countries") val tickedCountries: String = "") {
    fun tickedCountriesContainsCountryCode(countryCode: String): Boolean {
        if (!TextUtils.isEmpty(tickedCountries)) {
            // Entries are not trimmed, so "gb, us" yields " us", which won't match "us".
            val countryCodes : List<String> = Regex(",").split(tickedCountries.lowercase(Locale.ROOT), 0)
            return countryCodes.contains(countryCode.lowercase(Locale.ROOT))
        }
        return false
    }
}
