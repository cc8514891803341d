/*
 * Title and message default to empty strings but still accept null.
 */
package com.welmeren.common.data.models.api

data class ErrorUiModel(
    val title: String? = "",
    val message: String? = ""
)
