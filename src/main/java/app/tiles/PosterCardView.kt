package app.tiles

import android.content.Context
import com.welmeren.R

/**
 * A poster card of a row. It uses the display card's layout.
 */
class PosterCardView(context: Context) : BaseCardView(context) {

    override fun getLayoutResource(): Int {
        return R.layout.display_card_view
    }
}
