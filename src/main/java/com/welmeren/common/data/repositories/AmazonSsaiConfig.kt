/*
 * Holds optional prefix and session URLs together with the SSAI session.
 */
package com.welmeren.common.data.repositories

import androidx.annotation.Keep

@Keep
data class AmazonSsaiConfig(val prefixUrl: String?, val sessionUrl: String?, val session: AmazonSsaiSession)
