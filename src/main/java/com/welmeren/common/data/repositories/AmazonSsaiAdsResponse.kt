/*
 * Gson-mapped response whose avails field lists the ad pods.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

@Keep
data class AmazonSsaiAdsResponse(val avails: List<AmazonSsaiAdPod>)
