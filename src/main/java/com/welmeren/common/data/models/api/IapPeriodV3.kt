/*
 * Pairs a period key with its entitlements; Gson reads these from period_key and entitlements.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

data class IapPeriodV3(
    @SerializedName("period_key")
    val period: String? = null,
    @SerializedName("entitlements")
    val iap: IapV3? = null
)
