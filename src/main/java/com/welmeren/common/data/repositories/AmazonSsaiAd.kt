/*
 * Gson-mapped single ad within an SSAI ad pod; its beacons come from the JSON key trackingEvents.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AmazonSsaiAd(
    val adId: String,
    val vastAdId: String?,
    val durationInSeconds: Double,
    @SerializedName("trackingEvents")
    val beacons: List<SsaiBeacon>,
    val startTimeInSeconds: Double,
) {
    /**
     * Converts seconds to milliseconds as a Double, e.g. 15.5 s gives 15500.0.
     */
    val durationInMs get() = durationInSeconds * 1000
}
