/*
 * Pairs the bid request settings with a raw request body, which is kept as an untyped Gson
 * JsonObject rather than a fixed model.
 */
package com.welmeren.common.data.models.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AmazonBidRequestInfoResponse(
    @SerializedName("bid_request_api") val bidRequestApi: AmazonBidRequestApi? = null,
    @SerializedName("bid_request_body") val bidRequestBody: JsonObject? = null
) {
    override fun toString(): String {
        return "AmazonBidRequestInfoResponse(" +
                "bidRequestApi=$bidRequestApi, " +
                "bidRequestBody=$bidRequestBody)"
    }
}
