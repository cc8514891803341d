/*
 * Gson maps the support_links block of the region reply onto two nullable strings.
 */
package com.welmeren.common.data.models.api.models.startup

import com.google.gson.annotations.SerializedName

data class SupportLinks(
    @SerializedName("support_email")
    val supportEmail: String? = null,
    @SerializedName("forgot_password_url")
    val forgotPasswordUrl: String? = null
)
