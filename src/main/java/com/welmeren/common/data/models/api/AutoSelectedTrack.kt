/*
 * Lists the available track names and the selected one; either may be null.
 */
package com.welmeren.common.data.models.api

data class AutoSelectedTrack(
    val available: List<String>?, val selected: String?
) {
    override fun toString(): String {
        return "AutoSelectedTrack(available=$available, selected=$selected)"
    }
}
