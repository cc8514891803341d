/*
 * Names three corner shapes and parses style strings into them.
 */
package com.welmeren.common.data.models.api.models.cardrounding

enum class BorderRounding {
    SQUARE, ROUNDED, OVAL;

    companion object {
        fun fromString(value: String): BorderRounding {
            return try {
                // The match ignores case, so "oval" gives OVAL, while an unknown name such as
                // "circle" throws and falls back to ROUNDED.
                valueOf(value.uppercase())
            } catch (e: IllegalArgumentException) {
                // Default to ROUNDED if string doesn't match
                ROUNDED
            }
        }
    }
}
