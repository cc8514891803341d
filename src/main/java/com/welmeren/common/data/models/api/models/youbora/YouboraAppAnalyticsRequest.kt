package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

/**
 * Like YouboraAnalyticsRequest, but for an app action instead of a video. Null fields are left
 * out of the body.
 */
data class YouboraAppAnalyticsRequest(
    val user: String?,
    val cc: String?,
    @SerializedName("region_code")
    val regionCode: String?,
    val lang: String?,
    @SerializedName("app_name")
    val appName: String?,
    @SerializedName("app_release_version")
    val appVersion: String?,
    @SerializedName("device")
    val deviceName: String?,
    val action: String?,
    val download: String?,
    @SerializedName("gdpr_consent")
    val gdprConsent: String?
)
