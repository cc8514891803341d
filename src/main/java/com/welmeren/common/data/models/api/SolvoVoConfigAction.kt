/*
 * Gson model pairing an action type, read from key type, with a webview string.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class SolvoVoConfigAction(
    val type: String?,
    @SerializedName("device_management_webview")
    val deviceManagementWebview: String?
)
