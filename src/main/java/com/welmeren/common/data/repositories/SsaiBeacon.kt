/*
 * Gson-mapped tracking beacon; startTimeMs turns its start in seconds into milliseconds, e.g. 2.5
 * gives 2500.0.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

@Keep
data class SsaiBeacon(val beaconUrls: List<String>, val eventType: String, val startTimeInSeconds: Double) {
    val startTimeMs get() = startTimeInSeconds * 1000
}
