package app.tiles

import android.content.Context
import com.welmeren.R
import com.welmeren.common.data.models.DisplayType

/**
 * A square grid card (two-column square grids and the overflow menu); BaseCardView shows the
 * two-column grid's titles in the overflow title view.
 */
class SquareGridCardView(
    rowLayout: Boolean,
    context: Context,
    displayType: DisplayType,
) : CardLayoutView(rowLayout, context) {

    constructor(context: Context, displayType: DisplayType) : this(false, context, displayType)

    override fun getLayoutResource(): Int {
        return R.layout.display_card_view
    }
}
