/*
 * Groups the user, locale, device, app and stream details for a Youbora analytics request; Gson
 * maps the renamed properties to their snake_case keys, such as uvid to unique_video_id.
 */
package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

data class YouboraAnalyticsRequest(
    val user: String?,
    val cc: String,
    @SerializedName("region_code")
    val regionCode: String,
    val lang: String,
    @SerializedName("unique_video_id")
    val uvid: String,
    @SerializedName("stream_type")
    val streamType: String,
    @SerializedName("content_resource")
    val streamUrl: String,
    @SerializedName("content_contracted_resolution")
    val screenResolution: String,
    @SerializedName("app_name")
    val appName: String,
    @SerializedName("app_release_version")
    val appVersion: String,
    @SerializedName("device")
    val deviceName: String,
    val platform: String,
    val download: String,
    @SerializedName("gdpr_consent")
    val gdprConsent: String?
)
