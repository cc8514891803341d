/*
 * Describes how to send a bid request: the target URL, the HTTP method from the method key, and a
 * timeout in milliseconds, each null when its key is absent.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class AmazonBidRequestApi(
    @SerializedName("url") val url: String? = null,
    @SerializedName("method") val requestType: String? = null,
    @SerializedName("timeout_in_ms") val timeoutInMillis: Int? = null
) {
    override fun toString(): String {
        return "AmazonBidRequestApi(" +
                "url=$url, " +
                "requestType=$requestType, " +
                "timeoutInMillis=$timeoutInMillis)"
    }
}
