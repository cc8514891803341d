/*
 * Gson-mapped ad pod holding its ads and its timing in seconds, with the id read from the JSON key
 * availId.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AmazonSsaiAdPod(
    val ads: List<AmazonSsaiAd>,
    val startTimeInSeconds: Double,
    val durationInSeconds: Double,
    @SerializedName("availId")
    val adPodId: String
)
