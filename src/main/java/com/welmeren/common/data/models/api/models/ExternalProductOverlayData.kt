package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * The product shown over the player (info/{id}); every text, colour and image may be absent.
 */
class ExternalProductOverlayData(
    @SerializedName("skn") val skn: String? = null,
    @SerializedName("description_1") val description1: String? = null,
    @SerializedName("description_2") val description2: String? = null,
    @SerializedName("description_3") val description3: String? = null,
    @SerializedName("description_4") val description4: String? = null,
    @SerializedName("description_5") val description5: String? = null,
    @SerializedName("instant_buy_text") val instantBuyText: String? = null,
    @SerializedName("part_payment_header") val partPaymentHeader: String? = null,
    @SerializedName("part_payment") val partPayment: String? = null,
    @SerializedName("sub_price_1_heading") val subPrice1Heading: String? = null,
    @SerializedName("sub_price_1") val subPrice1: String? = null,
    @SerializedName("strap_text_3") val strapText3: String? = null,
    @SerializedName("strap_color_3") val strapColor3: String? = null,
    @SerializedName("price_text_color") val priceTextColor: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("postage_and_handling") val postageAndHandling: String? = null,
    @SerializedName("call_now_image_url") val callNowImageUrl: String? = null,
    @SerializedName("order_now_image_url") val orderNowImageUrl: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("instant_buy_image_url") val instantBuyImageUrl: String? = null
)
