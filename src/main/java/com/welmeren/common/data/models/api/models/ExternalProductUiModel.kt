package com.welmeren.common.data.models.api.models

/**
 * A product sold alongside a show: whether its buy button shows, its price and where it is sold.
 */
data class ExternalProductUiModel(
    val showBuyProductButton: Boolean = false,
    val price: String? = null,
    val url: String? = null
)
