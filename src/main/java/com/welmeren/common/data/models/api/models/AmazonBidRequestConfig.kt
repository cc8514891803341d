/*
 * Settings for APS bid requests: separate nullable switches for live and on-demand playback, both
 * defaulting to false, plus a nullable request URL.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class AmazonBidRequestConfig(
    @SerializedName("aps_bid_requests_for_live") val amazonBidRequestInfoLiveEnabled: Boolean? = false,
    @SerializedName("aps_bid_requests_for_vod") val amazonBidRequestInfoVodEnabled: Boolean? = false,
    @SerializedName("aps_request_url") val amazonBidRequestUrl: String? = null
)
