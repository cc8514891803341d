package app.tiles

import android.content.Context
import com.welmeren.R

/**
 * A resume-play card, with its progress bar. It uses the display card's layout.
 */
class ResumeCardView(context: Context) : BaseCardView(context) {

    override fun getLayoutResource(): Int {
        return R.layout.display_card_view
    }
}
