/*
 * Describes one identity provider by description, short name and logo; multipleURN is nullable but
 * defaults to false.
 */
package com.welmeren.common.data.models.toolbox

data class ToolboxIdp(
    val description: String? = null,
    val shortName: String? = null,
    val logo: String? = null,
    val multipleURN: Boolean? = false
)
