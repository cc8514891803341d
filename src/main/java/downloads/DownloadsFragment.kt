package downloads

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The downloads of one video (its tag), or all of them, opened from the overflow menu and the
 * videos screen.
 */
class DownloadsFragment : Fragment() {

    /**
     * The screens that host the downloads list and hear of its changes.
     */
    interface DownloadsListener {
        fun refreshDownloads() {}

        fun setNavigationVisible(visible: Boolean) {}

        fun openSection(tag: String?) {}

        fun onRefresh() {}

        fun updateActivityState(enabled: Boolean) {}

        fun showDownloads(videoId: String) {}
    }

    /**
     * Reloads the list.
     */
    fun refresh() {}

    /**
     * Whether the list has downloads to act on.
     */
    fun shouldShowMenu(): Boolean = false

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(tag: String? = null): DownloadsFragment {
            return DownloadsFragment().apply {
                arguments = Bundle().apply {
                    putString("tag", tag)
                }
            }
        }
    }
}
