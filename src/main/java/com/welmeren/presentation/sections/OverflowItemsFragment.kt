/*
 * Shows the overflow entries as a grid, built from every `OverflowItem` value. Fields are injected
 * in `onAttach`, before any view exists, so `resourceProvider` is ready when the adapter is built.
 * The view set-up waits for the activity's `ON_CREATE` and unregisters itself after one run. It
 * attaches the adapter with a span count taken from a resource. When the host is `MainActivity`,
 * it also resolves a `MenuController`. Clicks go to the parent fragment through the
 * `DownloadsListener` interface.
 */
package com.welmeren.presentation.sections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmeren.common.data.datasources.FeatureFlagDataSource as FeatureFlags
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.main.MenuController
import app.helpers.StringResources as AppStrings
import di.DependencyProvider
import app.base.BaseFragment
import downloads.DownloadsFragment
import startup.StartUpViewModel as OverflowItem
import javax.inject.Inject

class OverflowItemsFragment() : BaseFragment(), OverflowAdapter.Listener {
    /**
     * A `lateinit` field, assigned by `inject` in `onAttach`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    @Inject
    lateinit var resourceProvider: AppStrings

    @Inject
    lateinit var sectionsHelper: FeatureFlags

    /**
     * Taken from the arguments in the `ON_CREATE` callback. The `""` default covers a missing or
     * null value, and it stays null when there are no arguments.
     */
    private var menuItemTitle: String? = null

    private var menuController: MenuController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, so a reattached fragment gets its fields injected again.
        DaggerSectionsComponent
            .builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.overflow_items_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                menuItemTitle = arguments?.getString(MENU_ITEM_TITLE_KEY, "")

                val adapter = OverflowAdapter(
                    OverflowItem.values().toList(), resourceProvider, this@OverflowItemsFragment
                )
                // Looks the view up in the layout inflated by `onCreateView`; the null-safe calls
                // skip set-up if it is absent.
                val recycler = view.findViewById<RecyclerView>(R.id.overflowSectionRecycler)
                recycler?.adapter = adapter

                recycler?.layoutManager = GridLayoutManager(
                    context, resources.getInteger(R.integer.overflow_grid_span)
                )

                // `menuController` is resolved only under `MainActivity`; under any other host it
                // stays null.
                if (activity is MainActivity) {
                    menuController = DependencyProvider.resolve<MenuController>(
                        MenuController::class.java,
                        (activity as MainActivity).appComponent,
                        this@OverflowItemsFragment
                    )
                }
                // Removes the observer after the first run, so the adapter and controller are not
                // built again.
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * The entry's screen opens in the menu's container (OverflowFragment.openSection).
     */
    override fun onItemClicked(item: OverflowItem) {
        (parentFragment as? DownloadsFragment.DownloadsListener)?.openSection(null)
    }

    /**
     * Exposes the injected string resources to callers outside this fragment.
     */
    fun getBaseResourceProvider(): AppStrings {
        return resourceProvider
    }

    companion object {
        private const val MENU_ITEM_TITLE_KEY = "MENU_ITEM_TITLE"

        fun newInstance(title: String?): OverflowItemsFragment {
            return OverflowItemsFragment().apply {
                arguments = Bundle().apply {
                    putString(MENU_ITEM_TITLE_KEY, title)
                }
            }
        }
    }
}
