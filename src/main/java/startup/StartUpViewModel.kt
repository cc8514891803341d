package startup

import com.welmeren.R

/**
 * The overflow menu's entries, which MenuListFragment (TV) and OverflowItemsFragment (phone) turn
 * into cards, each under its title.
 */
enum class StartUpViewModel(val titleRes: Int) {
    DOWNLOADS(R.string.downloads),
    WATCHLIST(R.string.watchlist),
    SETTINGS(R.string.tab_settings)
}
