package r8

import com.welmeren.R

/**
 * The animations a screen opens with: the new screen's and the old one's (0 for none).
 */
enum class ScreenTransition(val enterAnim: Int, val exitAnim: Int) {
    SLIDE_UP_FROM_BOTTOM(R.anim.slide_up_from_bottom, 0)
}
