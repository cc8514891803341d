package app.tiles

import android.content.Context
import com.welmeren.R

/**
 * A card of a large (featured) row. It uses the display card's layout.
 */
class FeaturedCardView(context: Context) : BaseCardView(context) {

    override fun getLayoutResource(): Int {
        return R.layout.display_card_view
    }
}
