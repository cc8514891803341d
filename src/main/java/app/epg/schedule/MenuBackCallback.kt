package app.epg.schedule

import androidx.activity.OnBackPressedCallback

/**
 * Pops the child back stack; once it is empty, disables itself and passes the
 * back event on to the activity.
 */
internal class MenuBackCallback(
    private val fragment: MenuContainerFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            fragment.childFragmentManager.popBackStack()
        } else {
            // Turned off before the dispatcher call below, so the passed-on back event isn't
            // handled here again.
            isEnabled = false
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
