/*
 * Shows live events in a grid and opens either live playback or a VOD details screen for the
 * chosen event. Setup waits for the host activity's onCreate, where a one-shot lifecycle observer
 * builds the view model and adapter, subscribes to events and loading status, then requests a
 * refresh. Event lists toggle the grid against a fallback menu view, and the adapter reports
 * selection and focus back through the listener methods.
 */
package com.welmeren.presentation.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.views.BaseView
import app.di2.ActivityComponent
import app.databinding2.GridLayoutBinding
import app.di.ComponentLookup
import injection.ComponentProvider
import app.models.LiveEventModel
import content.AssetType
import content.ContentType
import content.LogoPosition
import liveevent.LiveEventViewModel
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.presentation.details.newShow.NewShowActivityTv

class LiveEventFragment :
    Fragment(),
    LiveEventAdapter.LiveEventListener {

    /**
     * Assigned only inside the activity onCreate callback set up in onViewCreated; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: LiveEventViewModel

    private lateinit var binding: GridLayoutBinding
    private lateinit var adapter: LiveEventAdapter
    private val mainFragmentAdapter = androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter(this)

    companion object Factory {
        @JvmStatic
        fun newInstance(): LiveEventFragment {
            val instance = LiveEventFragment()
            return instance
        }
    }

    private fun observeViewModel() {
        // Both observers use the view lifecycle, so updates stop when the view is destroyed.
        viewModel.getEventsLiveData().observe(viewLifecycleOwner, Observer { updateContent(it) })
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { setProgressVisible(it) })
    }

    private fun updateContent(list: List<LiveEventModel>?) {
        // A null list leaves the adapter's current items in place; only the visibility switch
        // below runs.
        list?.let {
            adapter.updateLiveEvents(it)
        }
        // Null and empty both count as no events, hiding the grid and showing the included menu
        // view instead.
        if (list?.isNotEmpty() == true) {
            binding.gridView.visibility = View.VISIBLE
            binding.menuInclude.root.visibility = View.GONE
        } else {
            binding.gridView.visibility = View.GONE
            binding.menuInclude.root.visibility = View.VISIBLE
        }
    }

    private fun setProgressVisible(visible: Boolean?) {
        val isVisible = visible == true
        if (isVisible) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onLiveEventSelected(liveEventModel: LiveEventModel) {
        // Plays live unless the title is non-empty and the status state is "ended": title "Final"
        // with state "ended" gives false and opens details, while a null title or null status
        // gives true.
        val shouldPlayLive = liveEventModel.title?.isEmpty() != false || liveEventModel.status?.state != "ended"
        if (shouldPlayLive) {
            context?.let {
                LiveEventActivity.start(it, LiveEventPayload(liveEventModel))
            }
        } else {
            liveEventModel.contentType = ContentType.VOD
            context?.let {
                NewShowActivityTv.start(
                    it,
                    TileItemUiModel.builder()
                        .setUrl(if (liveEventModel.hasReplay) liveEventModel.replayLabel else liveEventModel.id)
                        .setAgeRating(liveEventModel.title)
                        .setAccess(ContentType.VOD)
                        .setAnalytics(AssetType.VIDEO)
                        .setStartDateTime(liveEventModel.startTime)
                        .setEnabled(false)
                        .setContentType(LogoPosition.UNKNOWN)
                        .setPlatform(liveEventModel.channelName)
                        .build().apply {
                            platformType = liveEventModel.platform
                            isFree = false
                            platformName = liveEventModel.platform?.name
                            resolvePlatform()
                        }
                )
            }
        }
    }

    override fun onPositionFocused(position: Int) {
        // Keeps the grid selection in step with the item the adapter reports as focused.
        binding.gridView.setSelectedPositionSmooth(position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GridLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Removed first so the setup runs only once for this registration.
                    owner.lifecycle.removeObserver(this)
                    viewModel = ComponentProvider.provide(
                        LiveEventViewModel::class.java,
                        ComponentLookup.find(this@LiveEventFragment.activity, BaseView::class.java) as ActivityComponent,
                        this@LiveEventFragment
                    ) as LiveEventViewModel

                    // The adapter needs the view model's resource provider, so it is built only
                    // after the view model exists.
                    adapter = LiveEventAdapter(this@LiveEventFragment, viewModel.resourceProvider)
                    binding.gridView.adapter = adapter
                    observeViewModel()
                    // Observers are attached before the refresh so the first results reach
                    // updateContent.
                    viewModel.refreshLiveEvents()
                }
            })
        }
    }
}
