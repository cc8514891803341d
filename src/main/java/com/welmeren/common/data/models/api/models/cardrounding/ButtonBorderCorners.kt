/*
 * Holds a button's four corner styles as strings, each "ROUNDED" unless the JSON sets it, and
 * turns them into BorderRounding values.
 */
package com.welmeren.common.data.models.api.models.cardrounding

class ButtonBorderCorners {
    val topLeft: String = "ROUNDED"
    val topRight: String = "ROUNDED"
    val bottomRight: String = "ROUNDED"
    val bottomLeft: String = "ROUNDED"

    /**
     * The list is clockwise from the top-left corner, and any unknown string turns into ROUNDED.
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
