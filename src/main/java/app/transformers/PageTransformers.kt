package app.transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Page transformers for the app's pagers.
 */
object PageTransformers {

    /**
     * Fades a page out as it moves away from the centre.
     */
    class FadePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - abs(position)
        }
    }
}
