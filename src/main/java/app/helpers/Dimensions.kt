package app.helpers

/**
 * This many dp in pixels, on the device's screen.
 */
fun Int.dpToPx(): Int = AppUtils.dpToPx(this)
