package app.tiles

import android.content.Context

/**
 * A 2:3 (portrait) grid card: a display card laid out as a grid card.
 */
class Grid2x3CardView(rowLayout: Boolean, context: Context) :
    CardLayoutView(rowLayout, context) {

    override fun getLayoutResource(): Int {
        return com.welmeren.R.layout.display_card_view
    }
}
