/*
 * Response carrying the instrPixelURL value.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class AmazonApsResponse(
    @SerializedName("instrPixelURL") val instrPixelUrl: String? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and the generated copy ignore it.
     */
    var encodedAmazonApsResponseJson: String? = null

    override fun toString(): String {
        return "AmazonApsResponse(" +
                "instrPixelUrl=$instrPixelUrl)"
    }
}
