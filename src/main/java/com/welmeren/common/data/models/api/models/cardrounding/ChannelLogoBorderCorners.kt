/*
 * Holds a channel logo's four corner styles, each "ROUNDED" by default, and converts them to
 * BorderRounding in the same clockwise order.
 */
package com.welmeren.common.data.models.api.models.cardrounding

class ChannelLogoBorderCorners {
    val topLeft: String = "ROUNDED"
    val topRight: String = "ROUNDED"
    val bottomRight: String = "ROUNDED"
    val bottomLeft: String = "ROUNDED"

    /**
     * Each string is parsed on its own, so one bad value becomes ROUNDED while the other corners
     * keep their own shapes.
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
