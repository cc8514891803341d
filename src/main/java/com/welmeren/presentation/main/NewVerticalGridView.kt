/*
 * For an ItemGridAdapter, a down move with nothing below jumps to the last item unless the
 * selection is already on the last row; other cases use the standard focus search.
 */
package com.welmeren.presentation.main

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.home.ItemGridAdapter
import kotlin.math.ceil

class NewVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    /**
     * Mirrors the value passed to setNumColumns and is used to work out the row count.
     */
    var numOfColumns: Int = 1

    override fun focusSearch(focused: View?, direction: Int): View? {
        var nextFocus: View? = null
        focused?.let {
            if (adapter is ItemGridAdapter) {
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction)

                // Find last row focus
                if (direction == View.FOCUS_DOWN && nextFocus == null) {
                    val itemCount = (adapter as ItemGridAdapter).items.size
                    if (itemCount > 0) {
                        // Find out number of row
                        val rowCount = ceil(itemCount.toDouble() / numOfColumns).toInt()
                        // With 7 items and 3 columns rowCount is 3, so positions 0 to 5 pass and
                        // position 4 jumps to item 6; position 6 fails and falls through to the
                        // default search. The result is null if the last item's view is not bound.
                        if (selectedPosition + 1 <= numOfColumns * (rowCount - 1)) {
                            val lastPosition = itemCount - 1
                            return findViewHolderForAdapterPosition(lastPosition)?.itemView
                        }
                    }
                } else {
                    return super.focusSearch(focused, direction)
                }
            }
        }

        return nextFocus ?: super.focusSearch(focused, direction)
    }

    override fun setNumColumns(numColumns: Int) {
        numOfColumns = numColumns
        super.setNumColumns(numColumns)
    }
}
