package com.welmeren.presentation.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import b9.LiveEventsViewModel
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.presentation.details.show.NewShowActivity
import com.welmeren.presentation.main.SharedViewModel
import f7.ContentType
import j8.DeviceUtils
import l7.ComponentLookup
import l7.DependencyProvider
import m8.LiveEventsBinding
import p8.ActivityComponent
import p8.BaseFragment
import q8.ScreenNavigator
import r8.ScreenTransition
import u7.LiveEventModel

class LiveEventsFragment : BaseFragment(), NotificationBuilder.Listener {
    private lateinit var binding: LiveEventsBinding
    private lateinit var viewModel: LiveEventsViewModel

    private lateinit var adapter: NotificationBuilder

    private var sharedViewModel: SharedViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LiveEventsComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LiveEventsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateState()
    }

    private fun updateState() {
        // Posting false clears the shared trigger. The observer below refreshes only on true, so a
        // refresh does not retrigger itself.
        viewModel.screenState.reset()
        viewModel.refresh()
        sharedViewModel?.refreshTrigger?.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A newly added lifecycle observer is brought up to the owner's current state, so onCreate
        // runs here if the activity is already created. viewModel and adapter are lateinit and
        // must be set before onResume calls updateState.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                val activityComponent =
                    ComponentLookup.find(activity, ActivityComponent::class.java)
                viewModel = DependencyProvider.getViewModel(
                    LiveEventsViewModel::class.java, activityComponent, this@LiveEventsFragment
                )
                sharedViewModel = DependencyProvider.getViewModel(
                    SharedViewModel::class.java, activityComponent, activity
                )

                binding.eventsList.layoutManager = LinearLayoutManager(context)
                // The adapter is NotificationBuilder, and this fragment receives its item clicks.
                adapter = NotificationBuilder(this@LiveEventsFragment, viewModel.appStrings)
                binding.eventsList.adapter = adapter

                observeViewModel()
            }
        })
    }

    fun observeViewModel() {
        // A null list leaves the adapter's last list in place but still hides the list. Exactly
        // one of the list, the empty state or the placeholder is visible at a time.
        viewModel.liveEvents.observe(viewLifecycleOwner) { events ->
            events?.let {
                adapter.submitList(events)
            }
            if (events == null || events.isEmpty()) {
                binding.eventsList.visibility = View.GONE
                // Only tablets show the titled empty state. Other devices show the placeholder
                // instead.
                if (DeviceUtils.isTablet(context)) {
                    binding.emptyState.root.visibility = View.VISIBLE
                    binding.emptyState.title.text =
                        viewModel.appStrings[R.string.empty_live_events_title]
                    binding.emptyState.subtitle.text =
                        viewModel.appStrings[R.string.empty_live_events_subtitle]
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
                // The target row is placed this spacing below the list's top edge rather than
                // flush with it.
                val offset = resources.getDimensionPixelSize(R.dimen.spacing_xxlarge)
                    (binding.eventsList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        scrollTo, offset
                    )
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingView.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        }

        sharedViewModel?.refreshTrigger?.observe(viewLifecycleOwner) {
            if (it) {
                updateState()
            }
        }
    }

    override fun onItemClick(event: LiveEventModel) {
        // An ended event needs a non-empty title to open as a show. Otherwise it goes to the live
        // event screen like any other.
        if (!event.title.isNullOrEmpty() && event.liveEventStatus?.state == "ended") {
            // The content type is set on the event before it is wrapped, so the show payload is
            // built from a VOD event.
            event.contentType = ContentType.VOD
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

    companion object {
        @JvmStatic
        fun newInstance() = LiveEventsFragment()
    }
}
