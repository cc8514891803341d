/*
 * Holds a card's corner styles as strings that default to "ROUNDED", and AssetStyling uses it for
 * both thumbnails and event cards.
 */
package com.welmeren.common.data.models.api.models.cardrounding

class CardBorderCorners {
    val topLeft: String = "ROUNDED"
    val topRight: String = "ROUNDED"
    val bottomRight: String = "ROUNDED"
    val bottomLeft: String = "ROUNDED"

    /**
     * The order is top-left, top-right, bottom-right, bottom-left; "square" in any case becomes
     * SQUARE.
     */
    fun toList(): List<BorderRounding> {
        return listOf(
            BorderRounding.fromString(topLeft),
            BorderRounding.fromString(topRight),
            BorderRounding.fromString(bottomRight),
            BorderRounding.fromString(bottomLeft)
        )
    }
}
