package q8

import android.app.Activity
import android.content.Intent
import r8.ScreenTransition

/**
 * Opens a screen from an activity, with the transition asked for. A null activity opens nothing.
 */
class ScreenNavigator(private val activity: Activity?) {

    private var transition: ScreenTransition? = null

    fun transition(transition: ScreenTransition): ScreenNavigator {
        this.transition = transition
        return this
    }

    fun start(intent: Intent) {
        val activity = activity ?: return
        activity.startActivity(intent)
        transition?.let { activity.overridePendingTransition(it.enterAnim, it.exitAnim) }
    }
}
