/*
 * Holds one response error: the rule it concerns and its text, either of which may be absent.
 */
package com.welmeren.common.data.models.api

data class SolvoVoResponseError(
    val rule: String? = null,
    val text: String? = null
)
