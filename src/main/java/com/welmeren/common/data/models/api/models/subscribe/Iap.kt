package com.welmeren.common.data.models.api.models.subscribe

import com.google.gson.annotations.SerializedName

/**
 * One store product of a plan period.
 */
data class Iap(
    @SerializedName("product_id")
    val productId: String? = null
)
