/*
 * Timing settings in milliseconds, read from JSON with Moshi; any field missing from the JSON
 * keeps the default shown here.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LatencyProbe(
    val callTimeoutMilliseconds: Long = 500,
    val timeBetweenCallsMilliseconds: Long = 1000,
    val timeBetweenBurstsMilliseconds: Long = 5000
)
