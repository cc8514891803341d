/*
 * Shows the signed-in user's watchlist as a two-column grid of tiles, with an empty-state message
 * or an offline placeholder in its place when there is nothing to show. Setup is deferred to a
 * one-shot observer on the host activity's lifecycle, which obtains the view model, subscribes to
 * its watchlist LiveData, builds the adapter and may request a load. Each list the LiveData emits
 * goes through updateEmptyState, which feeds the adapter and picks which of the three views is
 * visible. Tile clicks are handed to TileNavigator.
 */
package com.welmeren.presentation.watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.bfbs.player.R
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.PlayerLauncher
import databinding.WatchlistBinding
import injection.ComponentLookup
import injection.DependencyProvider
import app.home.MainScreenView as TvGuideComponent
import navigation.TileNavigator
import tiles.TileClickListener
import utils.DeviceUtils
import app.di2.ActivityComponent as ViewModelComponent
import watchlist.WatchlistAdapter
import watchlist.WatchlistViewModel

class WatchlistFragment : BaseFragment(), TileClickListener {
    private lateinit var binding: WatchlistBinding
    private lateinit var viewModel: WatchlistViewModel
    /**
     * Nullable because it is only created inside the deferred setup, so updateEmptyState reaches
     * it through a safe call.
     */
    private var adapter: WatchlistAdapter? = null
    private var playerListener: PlayerLauncher? = null

    companion object {
        fun newInstance() = WatchlistFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WatchlistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A lifecycle observer added to an owner that is already CREATED or later receives
        // onCreate straight away, so this setup runs either now or once the activity reaches
        // CREATED.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Removing itself first makes the setup run only once for this registration.
                owner.lifecycle.removeObserver(this)
                viewModel = DependencyProvider.getViewModel(
                    WatchlistViewModel::class.java,
                    (ComponentLookup.get(activity, TvGuideComponent::class.java) as ViewModelComponent),
                    this@WatchlistFragment
                )
                // Starting state before any list arrives: the empty-state message is shown and the
                // grid is hidden.
                binding.emptyState.root.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                observeWatchlist()
                binding.emptyState.title.text = viewModel.stringProvider().getString(R.string.empty_watchlist)
                binding.emptyState.subtitle.text = viewModel.stringProvider().getString(R.string.empty_watchlist_sub_heading)
                binding.recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                adapter = WatchlistAdapter(this@WatchlistFragment)
                binding.recyclerView.adapter = adapter
                // A load is requested only when logged in and online; otherwise the empty state
                // set above stays until the LiveData emits a list.
                if (viewModel.accountManager().isLoggedIn() && DeviceUtils.isNetworkAvailable(context)) {
                    viewModel.loadWatchlist()
                }
            }
        })
    }

    private fun observeWatchlist() {
        // Bound to viewLifecycleOwner so updates stop when the fragment's view is destroyed; null
        // emissions are ignored.
        viewModel.watchlistItems().observe(
            viewLifecycleOwner,
            Observer { watchlist ->
                watchlist?.let {
                    updateEmptyState(it)
                }
            }
        )
    }

    /**
     * The adapter gets every list, even an empty one, and network status decides the views: an
     * empty list online shows the empty state, and any list offline shows the placeholder.
     * Example: three items online show the grid, while the same three items offline hide the grid
     * behind the placeholder.
     */
    private fun updateEmptyState(items: List<TileItemUiModel>) {
        adapter?.updateItems(items)
        if (items.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            if (DeviceUtils.isNetworkAvailable(context)) {
                binding.emptyState.root.visibility = View.VISIBLE
                binding.placeholder.root.visibility = View.GONE
            } else {
                binding.emptyState.root.visibility = View.GONE
                binding.placeholder.root.visibility = View.VISIBLE
            }
        } else {
            if (DeviceUtils.isNetworkAvailable(context)) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyState.root.visibility = View.GONE
                binding.placeholder.root.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyState.root.visibility = View.GONE
                binding.placeholder.root.visibility = View.VISIBLE
            }
        }
    }

    override fun onTileClicked(data: TileItemUiModel) {
        // Passes this fragment's view model with an empty string and the label "Watchlist" to
        // TileNavigator.
        TileNavigator.openTile(this, data, this.viewModel, "", "Watchlist", playerListener)
    }
}
