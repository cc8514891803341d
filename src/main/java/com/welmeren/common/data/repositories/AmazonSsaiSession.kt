/*
 * Pair of nullable URLs, one for the manifest, one for tracking.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

@Keep
data class AmazonSsaiSession(val manifestUrl: String?, val trackingUrl: String?)
