/*
 * Shows the live events list and opens a detail screen when an event is picked. Dependencies are
 * injected in onAttach. Once the view exists, an observer on the activity lifecycle gets the
 * fragment-scoped view model and the activity-scoped shared view model, builds the adapter, starts
 * observing, then unregisters itself. onResume and a true value on the shared refresh trigger both
 * call updateState, which reloads events and resets the trigger. The observers switch between the
 * list, a tablet empty state and a phone placeholder, apply scroll requests and toggle the loading
 * view.
 */
package com.welmeren.presentation.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import liveevent.LiveEventViewModel as LiveEventsViewModel
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.presentation.details.show.NewShowActivity
import com.welmeren.presentation.main.SharedViewModel
import content.ContentType
import utils.DeviceUtils
import app.di.ComponentLookup
import injection.DependencyProvider
import m8.LiveEventsBinding
import app.di2.ActivityComponent
import app.base.BaseFragment
import q8.ScreenNavigator
import r8.ScreenTransition
import app.models.LiveEventModel

class LiveEventsFragment : BaseFragment(), LiveEventAdapter.LiveEventListener {
    private lateinit var binding: LiveEventsBinding
    private lateinit var viewModel: LiveEventsViewModel

    private lateinit var adapter: LiveEventAdapter

    private var sharedViewModel: SharedViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds the component from the application component and injects into this fragment on
        // each attach.
        LiveEventComponent.builder()
            .appModule(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent; the binding is kept for the observers that run later.
        binding = LiveEventsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume; this needs viewModel, which is assigned only in the lifecycle
        // callback registered in onViewCreated.
        updateState()
    }

    private fun updateState() {
        viewModel.refreshLiveEvents()
        // Resets the shared trigger to false so the refreshTrigger observer does not call this
        // again; postValue applies it asynchronously.
        sharedViewModel?.refreshTrigger?.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An observer added to an owner already at CREATED or later receives onCreate at once, so
        // this body usually runs straight away, otherwise when the activity is created.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                val activityComponent =
                    ComponentLookup.find(activity, ActivityComponent::class.java)
                viewModel = DependencyProvider.getViewModel(
                    LiveEventsViewModel::class.java, activityComponent, this@LiveEventsFragment
                )
                // Scoped to the activity, so this instance outlives the fragment and is shared
                // within the activity.
                sharedViewModel = DependencyProvider.getViewModel(
                    SharedViewModel::class.java, activityComponent, activity
                )

                binding.eventsList.layoutManager = LinearLayoutManager(context)
                // The adapter is LiveEventAdapter, and this fragment receives its item clicks.
                adapter = LiveEventAdapter(this@LiveEventsFragment, viewModel.resourceProvider)
                binding.eventsList.adapter = adapter

                observeViewModel()
                // Removing itself makes this setup run once per view creation.
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    fun observeViewModel() {
        // A null list leaves the adapter's old items in place but is still treated as empty below.
        viewModel.getEventsLiveData().observe(viewLifecycleOwner) { events ->
            events?.let {
                adapter.updateLiveEvents(events)
            }
            if (events == null || events.isEmpty()) {
                binding.eventsList.visibility = View.GONE
                // Tablets get a titled empty state; other devices get the plain placeholder.
                if (DeviceUtils.isTablet(context)) {
                    binding.emptyState.root.visibility = View.VISIBLE
                    binding.emptyState.title.text =
                        viewModel.resourceProvider.getString(R.string.empty_live_events_title)
                    binding.emptyState.subtitle.text =
                        viewModel.resourceProvider.getString(R.string.empty_live_events_subtitle)
                    binding.placeholder.root.visibility = View.GONE
                } else {
                    binding.emptyState.root.visibility = View.GONE
                    binding.placeholder.root.visibility = View.VISIBLE
                }
            } else {
                binding.eventsList.visibility = View.VISIBLE
                binding.emptyState.root.visibility = View.GONE
                binding.placeholder.root.visibility = View.GONE
            }
        }

        viewModel.scrollPosition.observe(viewLifecycleOwner) { scrollTo ->
            scrollTo?.let {
                // Places item scrollTo at the xxlarge spacing from the list's top edge.
                val offset = resources.getDimensionPixelSize(R.dimen.spacing_xxlarge)
                    (binding.eventsList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        scrollTo, offset
                    )
            }
        }

        // A null status counts as not loading.
        viewModel.loadingStatus.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingView.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        }

        sharedViewModel?.refreshTrigger?.observe(viewLifecycleOwner) {
            // Only true triggers a refresh; the false posted by updateState is ignored, which
            // stops a refresh loop.
            if (it) {
                updateState()
            }
        }
    }

    override fun onLiveEventSelected(event: LiveEventModel) {
        // An event counts as finished only with a non-empty title and state "ended"; a null status
        // or empty title opens the live screen instead.
        if (!event.title.isNullOrEmpty() && event.status?.state == "ended") {
            // Marks the event as on-demand before it is wrapped in ShowPayload.
            event.contentType = ContentType.VOD
            // With no context attached, nothing opens.
            context?.let { context ->
                ScreenNavigator(activity)
                    .transition(ScreenTransition.SLIDE_UP_FROM_BOTTOM)
                    .start(
                        NewShowActivity.createIntent(
                            context, ShowPayload(event), "Live Events"
                        )
                    )
            }
        } else {
            context?.let { context ->
                ScreenNavigator(activity)
                    .transition(ScreenTransition.SLIDE_UP_FROM_BOTTOM)
                    .start(LiveEventActivity.createIntent(context, LiveEventPayload(event)))
            }
        }
    }

    override fun onPositionFocused(index: Int) {
    }

    companion object {
        @JvmStatic
        fun newInstance() = LiveEventsFragment()
    }
}
