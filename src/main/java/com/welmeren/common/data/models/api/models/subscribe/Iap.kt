package com.welmeren.common.data.models.api.models.subscribe

import com.google.gson.annotations.SerializedName

/**
 * One store product of a plan period: the entitlement it grants and its card's texts.
 */
data class Iap(
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("entitlement")
    val entitlement: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("price_text")
    val priceText: String? = null,
    @SerializedName("features")
    val features: List<String>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("note")
    val note: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("button_text")
    val buttonText: String? = null
)
