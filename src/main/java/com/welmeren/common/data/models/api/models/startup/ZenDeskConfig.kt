/*
 * Gson maps the zendesk block of the region reply onto three nullable strings: app id, client id
 * and scope.
 */
package com.welmeren.common.data.models.api.models.startup

import com.google.gson.annotations.SerializedName

data class ZenDeskConfig(
    @SerializedName("app_id")
    val appId: String? = null,
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("scope")
    val scope: String? = null
)
