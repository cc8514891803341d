package com.welmeren.common.data.models.api.models.mailonlinecmpsettings

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the consent management (CMP) settings: init URL and privacy config version
 */
data class MailOnlineCmpSetting(
    @SerializedName("mail_online_init_url")
    val initUrl: String? = null,
    @SerializedName("mail_online_version")
    val privacyConfigVersion: String? = null
)
