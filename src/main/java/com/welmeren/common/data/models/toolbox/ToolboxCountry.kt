/*
 * Holds one country's code, name and identity providers, each optional and null by default.
 */
package com.welmeren.common.data.models.toolbox

data class ToolboxCountry(
    val countryCode: String? = null,
    val country: String? = null,
    val idp: List<ToolboxIdp>? = null
)
