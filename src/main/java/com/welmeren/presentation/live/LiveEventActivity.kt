/*
 * Shows one live event on a TV screen. onCreate reads a parcelable payload from the launching
 * intent, asks the view model to reload that event, and then renders whatever the selected-event
 * LiveData emits. Each emission goes through bindLiveEvent, which sets the status banner for the
 * event's state, the text fields, the truncated synopsis and up to three action buttons, and then
 * gives initial focus once. Separate loading and error LiveData switch between the loading,
 * content and error layouts. viewModel is a lateinit set in injectDependencies, so it must have
 * run before onCreate reads viewModel, or that access throws.
 */
package com.welmeren.presentation.live

import com.welmeren.R
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.auth2.AuthFlowSettings
import app.auth2.AuthFlowViewModel
import app.auth.AuthFlowFragment
import app.cards.BaseActivity
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.presentation.player.ExoPlayerActivityTV
import app.databinding2.LiveEventBinding
import com.welmeren.common.SSApplication
import liveevent.LiveEventInjector
import liveevent.LiveEventViewModel
import app.helpers.AppUtils
import app.helpers.isWithinLimit
import app.images.ImageLoader
import java.util.Calendar
import java.util.Locale
import app.models.LiveEventModel
import app.mapper.ShowMapper
import injection.ComponentProvider

/**
 * The watch button opens the player, and the login and subscribe buttons open the auth flow
 * fragment with settings built from the event.
 */
class LiveEventActivity : BaseActivity() {

    private lateinit var component: LiveEventInjector
    private lateinit var viewModel: LiveEventViewModel
    private lateinit var binding: LiveEventBinding
    /**
     * Holds the last synopsis bound. bindLiveEvent compares against it to skip re-truncating
     * identical text, and the synopsis dialog shows it as its message.
     */
    private var synopsis: String? = null
    /**
     * Mapped from the event's content item on the first watch click and reused on later clicks, so
     * mapping happens at most once while it stays non-null.
     */
    private var show: ShowUiModel? = null

    /**
     * Stays true until the first bind has given focus, so later emissions of the same event do not
     * pull focus away from where the user moved it.
     */
    private var focusPending = true

    /**
     * Re-reads the intent on every access and yields null when the extra is absent. API 33 and up
     * uses the class-typed overload; older versions use the generic one.
     */
    private val payload: LiveEventPayload?
        get() = if (intent.hasExtra(EXTRA_LIVE_EVENT_PAYLOAD))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LIVE_EVENT_PAYLOAD, LiveEventPayload::class.java)
            } else {
                intent.getParcelableExtra<LiveEventPayload>(EXTRA_LIVE_EVENT_PAYLOAD)
            }
        else null

    /**
     * Builds a themed dialog with a custom layout, shows it, and only then looks up the text view
     * to set the HTML-rendered message, so the layout set by setView is in place; the !! throws if
     * that view is not found.
     */
    private fun showMessageDialog(context: Context, message: String?) {
        AlertDialog.Builder(
          context,
          2132083347
        )
          .setView(2131624128)
          .setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
              if (event.action == KeyEvent.ACTION_UP) {
                  dialog.dismiss()
              }
              // Returning false leaves the event unconsumed, so the dialog's default key handling
              // still runs after the dismiss.
              false
          })
          .create()
          .let {
              it.show()
              it.findViewById<TextView?>(
                  2131428069
                  )!!.text = AppUtils.fromHtml(message)
          }
    }


    // Makes the synopsis clickable once its layout is known
    private fun setupSynopsis() {
        binding.synopsisText.run {

            // If the text is truncated, allow opening the synopsis dialog
            if (isTruncated()) {
                setOnClickListener {
                    showSynopsisDialog()
                }
            }

        }
    }

    // Method to show the synopsis dialog
    private fun showSynopsisDialog() {
        showMessageDialog(this, synopsis)
    }

    /**
     * Runs for every non-null emission and rewrites most views each time. The banner is set first
     * and focus is given last, after all button visibilities are decided, so requestFocus only
     * targets buttons this bind made visible.
     */
    private fun bindLiveEvent(liveEvent: LiveEventModel) {

        // Update status banner based on event state
        updateStatusBanner(liveEvent)

        binding.badgeText.visibility = if (liveEvent.hasBadge
          ) View.VISIBLE else View.GONE
        binding.badgeText.text =
          viewModel.resourceProvider.getString(R.string.live_event_badge)

        binding.iconEnd.visibility = if (liveEvent.hasEndIcon
        ) View.VISIBLE else View.GONE
        binding.iconStart.visibility = if (liveEvent.hasStartIcon
          ) View.VISIBLE else View.GONE

        binding.subtitleText.text = liveEvent.title
        if (!TextUtils.isEmpty(liveEvent.extraInfo)) {
            binding.extraText.text = liveEvent.extraInfo
            binding.extraText.visibility = View.VISIBLE
        } else {
            binding.extraText.visibility = View.GONE
        }
        // Takes the first three characters, upper-cased in the device locale; for example "Fri
        // 21:00" gives "FRI", and a null label clears the text.
        binding.noticeText.text =
          liveEvent.dateLabel?.take(3)?.uppercase(Locale.getDefault())

        // Second word of the date label
        val timeText = liveEvent.dateLabel?.split(" ")
        // split never returns an empty list, so size > 1 is the real check. "Fri 21:00" splits
        // into two parts and sets "21:00", while a one-word label leaves metaText with whatever
        // text it had before.
        if (!timeText.isNullOrEmpty() && timeText.size > 1) {
            binding.metaText.text = timeText[1]
        }

        binding.infoText.text = liveEvent.infoLabel
        binding.tagText.text = liveEvent.tag
        binding.tagText.isSingleLine = true

        // Re-truncating only when the text changes keeps repeat emissions from resetting the view
        // and posting another click setup.
        if (synopsis != liveEvent.synopsis) {
            synopsis = liveEvent.synopsis
            // Set up the synopsis with truncation
            binding.synopsisText.setTruncatedText(synopsis, 3, viewModel.resourceProvider.getString
                (R.string.live_event_read_more))
            // After layout is complete, we can check if truncated
            binding.synopsisText.post {
                // Posted to the view's queue so it runs after the pending layout, once the line
                // count used for truncation is known.
                setupSynopsis()
            }
        }

        if (liveEvent.isPlayable) {
            binding.watchButton.visibility = View.VISIBLE

            // Only the exact state "live" gets the watch-live label; every other state, including
            // a null status, gets the plain watch label.
            val watchText = when (liveEvent.status?.state) {
                "live" -> viewModel.resourceProvider.getString(R.string.live_event_watch_live)
                else -> viewModel.resourceProvider.getString(R.string.live_event_watch)
            }

            binding.watchButton.text = watchText
            // The listener is replaced on each bind, so it always captures the latest liveEvent.
            binding.watchButton.setOnClickListener {

                // If mapping still leaves show null, the click does nothing.
                if (show == null) {
                    show = ShowMapper.mapPlaceholder(liveEvent.contentItem)
                }

                if (show != null) {

                    // Playback is allowed if the view model accepts the show, or if the account
                    // has an entitlement for the list from getActors; if neither holds, the click
                    // ends silently.
                    val canView = viewModel.isShowEntitled(show!!) || viewModel.accountDataSource.hasEntitlement(show?.getActors() as List<String>?)
                    if (canView) {

                        val maturity = viewModel.sharedPrefDataSource.parentalControlMaturityRating

                        // Combines the stored maturity rating and parental PIN with the show's
                        // getThumbnailUrl value; the result is passed to the player as its last
                        // argument.
                        val maturityRating = isWithinLimit(
                          maturity,
                          show?.getThumbnailUrl(),
                          viewModel.sharedPrefDataSource.parentalControlPin
                        )


                        ExoPlayerActivityTV.startPlayer(
                          this,
                          supportFragmentManager,
                          viewModel.resourceProvider,
                          show,
                          "", maturityRating
                        )
                    }
                }
            }
        } else {
            binding.watchButton.visibility = View.GONE
        }

        // The share button view serves as the login button here. Its settings are built once per
        // bind with Step.LOGIN, so the auth flow opens at the login step.
        if (liveEvent.isLoginRequired || liveEvent.isRegistrationRequired) {
            binding.shareButton.visibility = View.VISIBLE
            binding.shareButton.text = viewModel.resourceProvider.getString(R.string.login)

            val settings = AuthFlowSettings(
              liveEvent.eventId,
              AuthFlowViewModel.Step.LOGIN,
              "event",
              liveEvent.planId,
              liveEvent.planName,
              liveEvent.title,
              null,
              false,
              liveEvent.promoImageUrl
            )

            binding.shareButton.setOnClickListener {
                AuthFlowFragment.showSettingsFlow(supportFragmentManager,
                 settings, null)
            }
        } else {
            binding.shareButton.visibility = View.GONE
        }

        if (liveEvent.isPurchasable) {
            binding.addButton.visibility = View.VISIBLE
            binding.addButton.text = viewModel.resourceProvider.getString(R.string.live_event_subscribe)

            binding.addButton.setOnClickListener {
                // Built on each click with a null step, unlike the login button, leaving the
                // starting step to AuthFlowSettings and the flow.
                val settings = AuthFlowSettings(
                  liveEvent.eventId, null,
                  "event",
                  liveEvent.planId,
                  liveEvent.planName,
                  liveEvent.title,
                  null,
                  false,
                  liveEvent.promoImageUrl
                )
                AuthFlowFragment.showSettingsFlow(supportFragmentManager,
                 settings, null)
            }
        } else {
            binding.addButton.visibility = View.GONE
        }

        // Focus management
        focusFirstControl(liveEvent)
    }

    /**
     * Switches on status.state. Each known branch sets the progress bar, divider colour and
     * constraints, live icon, footer text, subheading and countdown. A null or unknown state
     * changes nothing, so the banner keeps what the previous bind set.
     */
    private fun updateStatusBanner(liveEvent: LiveEventModel) {
        when (liveEvent.status?.state) {
            "live" -> {

                binding.progressBar.visibility = View.VISIBLE
                binding.footerDivider.setBackgroundColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_divider_live
                ))

                (binding.footerDivider.layoutParams as ConstraintLayout.LayoutParams).run {
                    topToBottom = binding.progressBar.id
                    bottomToTop = binding.footerText.id
                    // Assigning the params back requests a new layout; changing the fields in
                    // place alone would not re-apply the constraints.
                    binding.footerDivider.layoutParams = this
                }

                binding.liveIcon.visibility = View.VISIBLE

                binding.footerText.setTextColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_text_live
                ))
                binding.footerText.text = viewModel.resourceProvider.getString(R.string.live_event_live_now)
                // Keeps the existing start, top and right padding and replaces only the bottom
                // padding with the footer dimension.
                binding.footerText.setPadding(
                  binding.footerText.paddingStart, binding.footerText.paddingTop,
                  binding.footerText.paddingRight, resources.getDimensionPixelSize(R.dimen.live_event_footer_padding))
                binding.footerText.visibility = View.VISIBLE
                binding.subheadingText.visibility = View.GONE
                binding.countdownLayout.visibility = View.GONE

                val now = Calendar.getInstance()

                // Obtains the start and end times from the currently selected event

                val start = liveEvent.startDate?.time
                val end = liveEvent.endDate?.time

                // Progress is set only while the event has a known end still in the future; past
                // the end, the bar keeps its last values. It is computed once per bind and does
                // not advance between emissions.
                if (end != null && now.timeInMillis < end) {

                    if (start != null) {
                        // Both values are in seconds. For example, with start at 0 ms and end at
                        // 7,200,000 ms, max is 7200; at now = 1,800,000 ms, progress is 1800, a
                        // quarter of the bar.
                        binding.progressBar.max = ((end - start) / 1000).toInt()
                        binding.progressBar.progress = ((now.timeInMillis - start) / 1000).toInt()
                    }
                }
            }

            "ended" -> {

                binding.progressBar.visibility = View.GONE
                binding.footerDivider.setBackgroundColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_divider_ended
                ))


                (binding.footerDivider.layoutParams as ConstraintLayout.LayoutParams).run {
                    topToBottom = binding.backgroundImage.id
                    bottomToTop = binding.footerText.id
                    binding.footerDivider.layoutParams = this
                }

                binding.liveIcon.visibility = View.GONE

                binding.footerText.setTextColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_text_ended
                ))
                binding.footerText.text = viewModel.resourceProvider.getString(R.string.live_event_ended)
                binding.footerText.setPadding(
                  binding.footerText.paddingStart, binding.footerText.paddingTop,
                  binding.footerText.paddingRight, resources.getDimensionPixelSize(R.dimen.live_event_footer_padding))
                binding.footerText.visibility = View.VISIBLE
                binding.subheadingText.visibility = View.GONE
                binding.countdownLayout.visibility = View.GONE
            }

            "canceled",
            "cancelled" -> {

                binding.progressBar.visibility = View.GONE
                binding.footerDivider.setBackgroundColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_divider_cancelled
                ))


                (binding.footerDivider.layoutParams as ConstraintLayout.LayoutParams).run {
                    topToBottom = binding.backgroundImage.id
                    bottomToTop = binding.subheadingText.id
                    binding.footerDivider.layoutParams = this
                }

                binding.liveIcon.visibility = View.GONE

                binding.footerText.setTextColor(ContextCompat.getColor(
                  this,
                  android.R.color.white
                ))
                binding.footerText.text = viewModel.resourceProvider.getString(R.string.live_event_cancelled)
                binding.footerText.setPadding(
                  binding.footerText.paddingStart, binding.footerText.paddingTop,
                  binding.footerText.paddingRight, 0)
                binding.footerText.visibility = View.VISIBLE

                binding.subheadingText.visibility = View.VISIBLE
                binding.subheadingText.text = viewModel.resourceProvider.getString(R.string.live_event_cancelled_detail)
                binding.countdownLayout.visibility = View.GONE
            }

            "upcoming" -> {
                binding.progressBar.visibility = View.GONE
                binding.footerDivider.setBackgroundColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_divider_upcoming
                ))


                (binding.footerDivider.layoutParams as ConstraintLayout.LayoutParams).run {
                    // Only topToBottom is set here, so bottomToTop keeps the value left by whichever state was bound
                    // before.
                    topToBottom = binding.backgroundImage.id
                    binding.footerDivider.layoutParams = this
                }

                binding.liveIcon.visibility = View.GONE

                binding.footerText.setTextColor(ContextCompat.getColor(
                  this,
                  R.color.live_event_text_upcoming
                ))
                binding.footerText.visibility = View.GONE
                binding.subheadingText.visibility = View.GONE
                binding.countdownLayout.visibility = View.VISIBLE

                // Countdown values with their labels
                binding.daysValue.text = liveEvent.countdownDays
                binding.daysLabel.text = viewModel.resourceProvider.getString(R.string.live_event_days)
                binding.hoursValue.text = liveEvent.countdownHours
                binding.hoursLabel.text = viewModel.resourceProvider.getString(R.string.live_event_hours)
                binding.minutesValue.text = liveEvent.countdownMinutes
                binding.minutesLabel.text = viewModel.resourceProvider.getString(R.string.live_event_minutes)
                binding.secondsValue.text = liveEvent.countdownSeconds
                binding.secondsLabel.text = viewModel.resourceProvider.getString(R.string.live_event_seconds)
            }
            else -> {
            }
        }
    }

    /**
     * Priority is watch, then subscribe, then login. For example, an event that is both playable
     * and purchasable focuses the watch button. The flag is cleared even when no button qualifies,
     * so focus is attempted only on the first bind of this activity instance.
     */
    private fun focusFirstControl(liveEvent: LiveEventModel) {
        if (focusPending) {
            if (liveEvent.isPlayable) {
                binding.watchButton.requestFocus()
            } else if (liveEvent.isPurchasable) {
                binding.addButton.requestFocus()
            } else if (liveEvent.isLoginRequired || liveEvent.isRegistrationRequired) {
                binding.shareButton.requestFocus()
            }
            focusPending = false
        }
    }

    /**
     * Builds the screen's component on top of the application component, injects this activity,
     * and obtains the view model through ComponentProvider using that component.
     */
    override fun injectDependencies() {
        val appComponent = SSApplication.getAppComponent(this)
        component = LiveEventComponent.builder().appModule(appComponent).build()
        component.inject(this)
        viewModel = ComponentProvider.provide(
          LiveEventViewModel::class.java, component, this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no payload or no id, no reload is requested and the screen shows only what the
        // selected-event LiveData already holds.
        payload?.let { payload ->
            payload.id?.let { id ->

                if (payload.state == "upcoming") {
                    // An "upcoming" payload passes true as the second argument and any other state
                    // passes false; the third argument is always true.
                    viewModel.reloadLiveEvent(id, true, true)
                } else {
                    viewModel.reloadLiveEvent(id, false, true)
                }
            }
        }

        // Observe selected event
        viewModel.getSelectedEventLiveData().observe(this) { liveEvent ->
            if (binding.imageCover.drawable == null) {
                ImageLoader.with(this).load(liveEvent?.imageUrl).into(binding.imageCover)
            }
            ImageLoader.with(this).load(liveEvent?.imageUrl).into(binding.backgroundImage)
            if (liveEvent != null) {
                bindLiveEvent(liveEvent)
            }
        }

        // Observe loading state
        viewModel.loadingStatus.observe(this) { isLoading ->
            if (isLoading == true) {

                // While loading, content and details are hidden; a null or false value shows them.
                binding.loadingView.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                binding.detailsLayout.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                binding.detailsLayout.visibility = View.VISIBLE
            }
        }

        // Observe errors
        viewModel.errorEvent.observe(this) { error ->
            // Show error message
            binding.backButton.text = viewModel.resourceProvider.getString(R.string.live_event_back)
            // The emitted error value is unused, so every error shows the same not-available text,
            // and nothing here hides the error layout again.
            binding.errorMessage.text = viewModel.resourceProvider.getString(R.string.not_available)
            binding.errorLayout.visibility = View.VISIBLE
        }

        binding.backButton.setOnClickListener {
            // The back button on the error layout closes the screen.
            finish()
        }
    }

    companion object {

        /**
         * The same key is used by start, createIntent and the payload getter, so all three stay in
         * step.
         */
        private const val EXTRA_LIVE_EVENT_PAYLOAD = "LIVE_EVENT_PAYLOAD"

        @JvmStatic
        fun start(context: Context, liveEventPayload: LiveEventPayload) {
            // Wraps the payload in an explicit intent for this activity and starts it from the
            // given context.
            val intent = Intent(context, LiveEventActivity::class.java)
            intent.putExtra(EXTRA_LIVE_EVENT_PAYLOAD, liveEventPayload)
            context.startActivity(intent)
        }

        /**
         * The intent start sends, for callers that open it themselves.
         */
        @JvmStatic
        fun createIntent(context: Context, liveEventPayload: LiveEventPayload): Intent =
            Intent(context, LiveEventActivity::class.java).putExtra(EXTRA_LIVE_EVENT_PAYLOAD, liveEventPayload)
    }
}
