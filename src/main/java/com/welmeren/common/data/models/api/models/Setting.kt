/*
 * Holds one settings entry mapped from JSON by Gson.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class Setting(var title: String? = null,
                   var uri: String? = null,
                   var type: String? = null,
                   var titleId: String? = null,
                   @SerializedName("httpUnsuccessfulLoggingPayloadEnabled")
                   var _httpUnsuccessfulLoggingPayloadEnabled: Boolean? = false) {
    /**
     * Falls back to false when the backing field is null, such as after a JSON null.
     */
    val httpUnsuccessfulLoggingPayloadEnabled
        get() = _httpUnsuccessfulLoggingPayloadEnabled ?: false
}
