/*
 * Card that inflates display_card_view, with an optional row layout; LARGE_GRID cards grow to 1.05
 * on focus and every other display type uses the base 1.1.
 */
package app.tiles

import android.content.Context
import com.welmeren.R
import android.util.AttributeSet
import com.welmeren.common.data.models.DisplayType

class DisplayCardView @JvmOverloads constructor(
    rowLayout: Boolean = false,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val displayType: DisplayType,
) : CardLayoutView(rowLayout, context, attrs, defStyleAttr) {
    override fun getLayoutResource(): Int {
        return R.layout.display_card_view
    }

    override fun getScaleFactor(): Float {
        return if (displayType == DisplayType.LARGE_GRID)
            1.05f
        else
            super.getScaleFactor()
    }
}
