/*
 * Builds the My Videos screen as a ViewPager2 of rentals, downloads and watchlist pages, chosen by
 * feature flags and a tablet check. Pages follow the order of the my_videos_tabs string array.
 * Setup runs once, from a lifecycle observer registered in onViewCreated. Tab selections and child
 * back-stack pops call updateActivityState, which tells MainActivity whether to show the downloads
 * menu. showDownloads can also lay a separate DownloadsFragment over fragment_container, and
 * onRefresh refreshes both that overlay and the downloads tab.
 */
package com.welmeren.presentation.myvideos

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseFragment
import com.bfbs.player.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.watchlist.WatchlistFragment
import databinding.MyVideosBinding
import injection.ComponentLookup
import injection.DependencyProvider
import downloads.DownloadsFragment
import rentals.RentalsFragment
import app.home.MainScreenView as TvGuideComponent
import util.isTablet
import videos.VideosViewModel

class MyVideosFragment : BaseFragment(), TabLayout.OnTabSelectedListener, DownloadsFragment.DownloadsListener {

    /**
     * Holds the raw TAB_TITLE argument. It is matched against the my_videos_tabs array entries
     * such as "downloads", not against the shown tab titles.
     */
    private var tabTitle: String? = null

    private var rentals: RentalsFragment? = null

    private var downloadsFragment: DownloadsFragment? = null

    private var watchlistFragment: WatchlistFragment? = null

    /**
     * fragments and tabTitles are parallel lists: entry i of each describes page i. addTab is the
     * only place that appends to them, so the two stay the same length.
     */
    private var fragments = mutableListOf<Fragment>()

    private val tabTitles = mutableListOf<String>()

    private var adapter: TabPagerAdapter? = null

    private lateinit var binding: MyVideosBinding

    private lateinit var viewModel: VideosViewModel

    private var hasRentals = false

    private var hasDownloads = false

    private var hasWatchlist = false

    /**
     * Stays null until the user selects a tab. isSelectedTabAllowed reads null as position 0.
     */
    private var selectedTabPosition: Int? = null

    /**
     * Callers read fragments.last() right after this call to keep a typed reference to the page
     * they just added.
     */
    private fun addTab(fragment: Fragment, title: String) {
        fragments.add(fragment)
        tabTitles.add(title)
    }

    companion object {

        @JvmStatic
        fun newInstance(tabTitle: String?): MyVideosFragment {
            val fragment = MyVideosFragment()
            tabTitle?.let {
                fragment.arguments = Bundle().apply {
                    putString("TAB_TITLE", tabTitle)
                }
            }
            return fragment
        }
    }

    override fun onRefresh() {
        downloadsFragment?.refresh()
        // Looks up the overlay that showDownloads added under the "downloads" tag. This can be a
        // different instance from the downloadsFragment tab field, so both are refreshed.
        val fragment = childFragmentManager.findFragmentByTag("downloads")
        fragment?.let {
            val downloadsFragment: DownloadsFragment = it as DownloadsFragment
            downloadsFragment.refresh()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab stores null, which isSelectedTabAllowed treats as position 0.
        selectedTabPosition = tab?.position
        updateActivityState(false)
    }

    override fun updateActivityState(enabled: Boolean) {
        // The menu shows only when the downloads tab reports shouldShowMenu and the selected page
        // is allowed. The cast on the next line requires the host activity to be MainActivity.
        val shouldShowDownloads = (downloadsFragment?.shouldShowMenu() == true && isSelectedTabAllowed())
        (activity as MainActivity).updateMenu(shouldShowDownloads)
    }

    override fun showDownloads(videoId: String) {
        // The four animations are enter, exit, pop-enter and pop-exit. The back-stack entry lets
        // the back callback below remove this overlay.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                )
                .add(R.id.fragment_container, DownloadsFragment.newInstance(videoId),
                        "downloads")
                .addToBackStack("")
                .commit()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = MyVideosBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A newly added observer is brought up to the activity's current state, so onCreate fires
        // even when the activity is already created. Removing the observer first makes setup run
        // once per registration.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                // A view built again (the tab came back) builds its pages anew.
                fragments.clear()
                tabTitles.clear()
                // A missing argument gives "", which skips the tab preselection at the end.
                tabTitle = arguments?.getString("TAB_TITLE", "") ?: ""

                // Pops the child back stack first, then hands the back press on to the activity
                activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            if (childFragmentManager.backStackEntryCount > 0) {
                                childFragmentManager.popBackStackImmediate()
                                updateActivityState(false)
                            } else {
                                // The callback is disabled before re-dispatching, so the same
                                // press reaches the activity instead of looping back into this
                                // callback.
                                isEnabled = false
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        }
                    }
                )

                viewModel = DependencyProvider.getViewModel(VideosViewModel::class.java,
                    ComponentLookup.get(activity, TvGuideComponent::class.java),
                    this@MyVideosFragment) as VideosViewModel

                // Rentals and watchlist need both their flag and a tablet. Downloads needs only
                // its flag.
                hasRentals =
                    viewModel.featureFlags.isRentalsEnabled && requireContext().isTablet
                hasDownloads =
                    viewModel.featureFlags.isDownloadEnabled
                hasWatchlist =
                    viewModel.featureFlags.isWatchlistEnabled && requireContext().isTablet

                // With two or more features, the tab strip is shown and pages follow the array
                // order. With exactly one feature, a single page is added. With none, the pager
                // gets zero items.
                if (hasMultipleFeatures()) {
                    binding.tabLayout.visibility = View.VISIBLE
                    binding.tabLayout.addOnTabSelectedListener(this@MyVideosFragment)
                    (activity as AppCompatActivity?)?.supportActionBar?.elevation = 0F
                    val tabs = resources.getStringArray(R.array.my_videos_tabs)

                    tabs.forEach { tabItem ->

                        if (tabItem == "rentals" && hasRentals) {
                            addTab(RentalsFragment.newInstance(),
                                viewModel.resourceProvider.getString(R.string.Rentals))
                            rentals = fragments.last() as RentalsFragment
                        }

                        if (tabItem == "downloads" && hasDownloads) {
                            addTab(DownloadsFragment.newInstance(),
                                viewModel.resourceProvider.getString(R.string.downloads))
                            downloadsFragment = fragments.last() as DownloadsFragment
                        }

                        if (tabItem == "watchlist" && hasWatchlist) {
                            addTab(WatchlistFragment.newInstance(),
                                viewModel.resourceProvider.getString(R.string.watchlist))
                            watchlistFragment = fragments.last() as WatchlistFragment
                        }
                    }
                } else if (hasRentals) {
                    addTab(RentalsFragment.newInstance(), viewModel.resourceProvider.getString(R.string.Rentals))
                    rentals = fragments.last() as RentalsFragment
                } else if (hasDownloads) {
                    addTab(DownloadsFragment.newInstance(),
                        viewModel.resourceProvider.getString(R.string.downloads))
                    downloadsFragment = fragments.last() as DownloadsFragment
                } else if (hasWatchlist) {
                    addTab(WatchlistFragment.newInstance(),
                        viewModel.resourceProvider.getString(R.string.watchlist))
                    watchlistFragment = fragments.last() as WatchlistFragment
                }

                // With no activity attached, adapter stays null and the pager gets no adapter.
                activity?.let {
                    adapter = TabPagerAdapter(
                        this@MyVideosFragment,
                        fragments
                    )
                }

                binding.viewPager.adapter = adapter
                // The mediator builds one tab per pager page. Its titles are read from tabTitles
                // by position, which is why that list must match fragments.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = tabTitles[position]
                }.attach()

                if (!TextUtils.isEmpty(tabTitle)) {
                    // Filtering the array to enabled entries reproduces the page order. Example:
                    // array [rentals, downloads, watchlist] with rentals off gives [downloads,
                    // watchlist], and "watchlist" maps to index 1. An unknown title yields -1,
                    // getTabAt returns null, and nothing is selected.
                    val index = if (hasMultipleFeatures()) {
                        val tabs = resources.getStringArray(R.array.my_videos_tabs)
                        tabs.filter { it == "rentals" && hasRentals || it == "downloads" && hasDownloads || it == "watchlist" && hasWatchlist }.indexOf(tabTitle)
                    } else {
                        0
                    }
                    binding.tabLayout.getTabAt(index)?.select()
                }
            }
        })
    }

    /**
     * Returns the prebuilt instances from the shared list instead of creating new ones, so page
     * count and order come entirely from fragments.
     */
    class TabPagerAdapter(
        fragment: Fragment,
        private val fragments: List<Fragment>,
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

    }

    // With rentals or watchlist present, only the downloads tab counts as allowed
    private fun isSelectedTabAllowed(): Boolean {
        // When only downloads is enabled, any selection is allowed. Example: with pages [rentals,
        // downloads], position 1 returns true and position 0 returns false.
        if (hasRentals || hasWatchlist) {
            val selectedTabIndex =
                selectedTabPosition ?: 0
            if (fragments[selectedTabIndex] !is DownloadsFragment) {
                return false
            }
        }
        return true
    }

    private fun hasMultipleFeatures(): Boolean {
        // True when at least two of the three features are enabled.
        return hasRentals && hasDownloads ||
                hasDownloads && hasWatchlist ||
                hasRentals && hasWatchlist
    }
}
