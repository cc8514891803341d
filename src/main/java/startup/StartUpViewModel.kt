package startup

import com.welmeren.R

/**
 * The overflow menu's entries, which MenuListFragment (TV) and OverflowItemsFragment (phone) turn
 * into cards, each under its title: the downloads list, the one screen the menu opens
 * (OverflowFragment.openSection).
 */
enum class StartUpViewModel(val titleRes: Int) {
    DOWNLOADS(R.string.downloads)
}
