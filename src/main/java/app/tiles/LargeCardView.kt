/*
 * Card that inflates large_card_layout with the base bind and focus behavior, scaling to 1.15 on
 * focus instead of the default 1.1.
 */
package app.tiles

import android.content.Context
import com.welmeren.R
import android.util.AttributeSet

class LargeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    override fun getLayoutResource(): Int {
        return R.layout.large_card_layout
    }

    override fun getScaleFactor(): Float {
        return 1.15f
    }
}
