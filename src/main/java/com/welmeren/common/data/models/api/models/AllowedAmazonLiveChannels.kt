/*
 * Carries the JSON "allowed" value as a single unparsed string.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class AllowedAmazonLiveChannels(@SerializedName("allowed") val allowed: String = "")
