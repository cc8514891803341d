/*
 * Shows a list of live events as header rows and event cards in a RecyclerView, and passes card
 * button taps and focus changes to a LiveEventListener. updateLiveEvents diffs a new list against
 * the stored one by id, swaps in the new list and then dispatches the changes, so every bind reads
 * the new list. Items whose contents changed carry a payload, which makes onBindViewHolder do a
 * partial rebind of texts, poster, visibilities and status. A full bind also attaches the focus
 * listeners and sets the single-line flags. bindStatus picks colours, overlay anchoring, status
 * texts and which button shows from the event's status state string.
 */
package com.welmeren.presentation.live

import app.models.EventType
import app.models.LiveEventModel
import com.welmeren.R
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.CardDetailsBinding
import app.databinding2.SingleTextBinding
import app.helpers.StringResources
import app.images.ImageLoader
import java.util.Calendar
import java.util.Locale

class LiveEventAdapter internal constructor(
    private val liveEventListener: LiveEventListener,
    private val resourceProvider: StringResources
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used only as a marker: onBindViewHolder checks whether the payload list is non-empty and
     * never reads the payload's value.
     */
    companion object {
        private const val PAYLOAD = "PAYLOAD"
    }


    /**
     * The current data. Only updateLiveEvents replaces it, and getItemCount, getItemViewType and
     * every bind index into it.
     */
    private var liveEvents: List<LiveEventModel> = emptyList()

    override fun getItemCount(): Int = liveEvents.size

    /**
     * Returns 2 for HEADER items and 1 for all others. onCreateViewHolder maps 2 to a header
     * holder and any other value to a card holder, so the two numbers must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return if (liveEvents[position].type === EventType.HEADER) {
            2
        } else {
            1
        }
    }

    /**
     * The diff callback reads liveEvents as the old list, so calculateDiff has to run before
     * liveEvents is reassigned further down.
     */
    fun updateLiveEvents(newLiveEvents: List<LiveEventModel>) {
        val result = DiffUtil.calculateDiff(
            object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = liveEvents.size

                override fun getNewListSize(): Int = newLiveEvents.size

                // Items are matched by id alone. An event whose id stays the same but whose data
                // changes is treated as a change to that row, not as a removal plus an insert.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    liveEvents[oldItemPosition].id == newLiveEvents[newItemPosition].id

                // Returns true only when the models are equal and name, detailOne, detailTwo and
                // detailThree also match. Any mismatch marks the row as changed.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    liveEvents[oldItemPosition] == newLiveEvents[newItemPosition] && liveEvents[oldItemPosition].name == newLiveEvents[newItemPosition].name && liveEvents[oldItemPosition].detailOne == newLiveEvents[newItemPosition].detailOne && liveEvents[oldItemPosition].detailTwo == newLiveEvents[newItemPosition].detailTwo && liveEvents[oldItemPosition].detailThree == newLiveEvents[newItemPosition].detailThree

                // Every changed row gets the same marker. Because of this, a changed row is
                // rebound through the partial path and not by a full bind.
                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
                    return PAYLOAD
                }
            })
        // The list is swapped before dispatching because the notifications can trigger binds that
        // index liveEvents by position, and those positions refer to the new list.
        liveEvents = newLiveEvents
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Delegates with an empty payload list, which always forces the full bind path.
        onBindViewHolder(viewHolder, position, ArrayList())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            // View type 2 gets the single-text header layout. Everything else gets the card
            // layout.
            2 -> HeaderViewHolder(SingleTextBinding.inflate(layoutInflater, viewGroup, false))
            else -> LiveEventViewHolder(CardDetailsBinding.inflate(layoutInflater, viewGroup, false))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Reads the item at the holder's current adapter position rather than the position
        // argument.
        val liveEvent = liveEvents[holder.bindingAdapterPosition]
        holder.itemView.rootView.isFocusable = false
        // The partial refresh rewrites text, poster image, visibility and status. Focus listeners
        // keep their values from the last full bind. Header
        // holders with payloads fall through to the full bind below.
        if (payloads.isNotEmpty() && holder is LiveEventViewHolder) {
            val binding = holder.binding
            binding.nameText.text = liveEvent.name
            binding.firstText.text = liveEvent.detailOne
            binding.thirdText.text = liveEvent.detailTwo
            binding.fifthText.text = liveEvent.detailThree
            bindContent(liveEvent, binding)
            // These visibilities mirror the full bind. bindStatus runs last and sets
            // secondaryButton visibility again in every branch, so its choice is what ends up on
            // screen.
            binding.loadingBar.visibility = if (liveEvent.showLoading) View.VISIBLE else View.GONE
            binding.badge.visibility = if (liveEvent.showBadge) View.VISIBLE else View.GONE
            binding.eighthText.visibility = if (liveEvent.hasRating) View.VISIBLE else View.GONE
            binding.secondaryButton.visibility = if (liveEvent.hasReplay) View.VISIBLE else View.GONE
            bindStatus(liveEvent, holder)
            return
        }
        when (holder) {
            is LiveEventViewHolder -> {
                val binding = holder.binding
                // Status is applied before the listeners and content. It also sets the
                // upcoming-only detail texts, which the full path does not write anywhere else.
                bindStatus(liveEvent, holder)
                // These listeners read the holder's current adapter position when focus changes.
                // Both handlers report the position only when a view gains focus.
                binding.secondaryButton.setOnFocusChangeListener { v, hasFocus ->
                    onActionFocusChanged(holder.bindingAdapterPosition, v, hasFocus)
                }

                // The action button is wired to onSecondaryFocusChanged and the secondary button
                // to onActionFocusChanged. The two handlers behave the same, so either wiring
                // reports the same position.
                binding.actionButton.setOnFocusChangeListener { v, hasFocus ->
                    onSecondaryFocusChanged(holder.bindingAdapterPosition, v, hasFocus)
                }


                binding.loadingBar.visibility = if (liveEvent.showLoading) View.VISIBLE else View.GONE
                binding.badge.visibility = if (liveEvent.showBadge) View.VISIBLE else View.GONE
                binding.eighthText.visibility = if (liveEvent.hasRating) View.VISIBLE else View.GONE
                bindContent(liveEvent, binding)
                // Single-line mode is set only on a full bind. A partial bind keeps whatever this
                // left in place.
                binding.eleventhText.isSingleLine = true
                binding.fourteenthText.isSingleLine = true
            }

            is HeaderViewHolder -> {
                // A header shows only the event's title.
                holder.binding.titleText.text = liveEvent.title
            }

            else -> Unit
        }
    }

    /**
     * Puts the holder's placeholder icon at the start of secondaryButton, then centres the icon
     * and label together by computing a left padding after layout. It must run after the button
     * text is set, because the posted block measures that text.
     */
    private fun applyButtonDrawable(holder: LiveEventViewHolder) {
        val binding = holder.binding
        binding.secondaryButton.gravity = Gravity.CENTER_VERTICAL
        binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(
            holder.placeholderDrawable,
            null,
            null,
            null
        )
        // Centre the icon and text together once the button has been laid out
        binding.secondaryButton.post {
            // The measuring is posted because the button's width is not known until it has been
            // laid out.
            val textBounds = Rect()
            binding.secondaryButton.paint.getTextBounds(
                binding.secondaryButton.text.toString(),
                0,
                binding.secondaryButton.text.length,
                textBounds
            )
            // Half of the space left after the icon, twice the drawable padding and the text. For
            // example, width 300, icon 24, padding 8 and text 100 give (300 - 24 - 16 - 100) / 2 =
            // 80. A null drawable counts as 0 width.
            val leftPadding = (binding.secondaryButton.width -
                    (holder.placeholderDrawable?.bounds?.width()
                        ?: 0) - binding.secondaryButton.compoundDrawablePadding * 2 -
                    textBounds.width()) / 2
            // Converts 4dp to pixels for equal top and bottom padding. At a density of 2.0 this
            // gives 8px.
            val topPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                binding.root.resources.displayMetrics
            ).toInt()

            // Right padding is kept as it is. Only left, top and bottom change.
            binding.secondaryButton.setPadding(
                leftPadding,
                topPadding,
                binding.secondaryButton.paddingRight,
                topPadding
            )
        }
    }

    /**
     * The texts and poster that full and partial binds both rewrite.
     */
    private fun bindContent(liveEvent: LiveEventModel, binding: CardDetailsBinding) {
        binding.thirteenthText.text = liveEvent.title
        binding.eleventhText.text = liveEvent.subtitle
        // Up to the first 3 characters of the label are shown. A null label
        // sets the text to null.
        binding.ratingText.text = liveEvent.label?.take(3)?.uppercase(Locale.getDefault())
        // The second space-separated word goes into seventhText. A single-word or null
        // label clears that view's text.
        binding.seventhText.text = null
        // For example, a label of "Sports Night" gives ratingText "SPO" and seventhText "Night". A
        // label of "TV" gives ratingText "TV" and an empty seventhText.
        liveEvent.label?.split(" ")?.let {
            if (it.size > 1) {
                binding.seventhText.text = it[1]
            }
        }
        binding.twelfthText.text = liveEvent.description
        binding.fourteenthText.text = liveEvent.footnote
        // The poster image is reloaded on every full and partial bind.
        ImageLoader.with(binding.posterImage.context)
            .load(Uri.parse(liveEvent.imageUrl))
            .into(binding.posterImage)
    }

    /**
     * Holders are recycled, so each state branch sets every shared view it depends on. A null or
     * unrecognised state hides the status views and buttons and clears the overlay colour.
     */
    private fun bindStatus(liveEvent: LiveEventModel, holder: LiveEventViewHolder) {
        val binding = holder.binding
        // The state string is matched exactly. "canceled" and "cancelled" share one branch. In
        // every branch, detailsLayout is focusable only when neither secondaryButton nor
        // actionButton is visible.
        when (liveEvent.status?.state) {
            "live" -> {
                binding.footerProgressBar.setVisibility(View.VISIBLE)
                binding.overlay.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.overlay
                    )
                )
                // In the live state the overlay's top is anchored to the progress bar. The other
                // named states anchor it to the poster. The fallback branch does not touch this
                // anchor, so it keeps whatever an earlier bind set.
                val overlayLayoutParams = binding.overlay.layoutParams as ConstraintLayout.LayoutParams
                overlayLayoutParams.topToTop = binding.footerProgressBar.getId()
                binding.overlay.layoutParams = overlayLayoutParams
                binding.thumbnail.visibility = View.VISIBLE
                binding.ninthText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.glance_white
                    )
                )
                binding.ninthText.text = resourceProvider.getString(R.string.live)
                binding.ninthText.setPadding(
                    binding.ninthText.paddingStart,
                    binding.root.resources.getDimensionPixelSize(R.dimen.progress_bar_height),
                    binding.ninthText.paddingRight,
                    binding.root.resources.getDimensionPixelSize(R.dimen.progress_bar_height)
                )
                binding.ninthText.visibility = View.VISIBLE
                val ninthLayoutParams = binding.ninthText.layoutParams as ConstraintLayout.LayoutParams
                ninthLayoutParams.bottomToBottom = binding.overlay.getId()
                binding.ninthText.layoutParams = ninthLayoutParams
                binding.tenthText.setVisibility(View.GONE)
                binding.group.setVisibility(View.GONE)
                // Progress is measured in seconds between the start and end dates. For example,
                // with a one-hour event that started 15 minutes ago, max is 3600 and progress is
                // 900.
                val current = Calendar.getInstance().getTimeInMillis()
                val epgStartDate = liveEvent.startDate?.time
                val epgEndDate = liveEvent.endDate?.time
                // The bar is updated only when both dates exist and the end is still in the
                // future. Otherwise it keeps the values from the holder's earlier bind.
                if (epgEndDate != null && current < epgEndDate && epgStartDate != null) {
                    binding.footerProgressBar.setMax(((epgEndDate - epgStartDate) / 1000).toInt())
                    binding.footerProgressBar.setProgress(((current - epgStartDate) / 1000).toInt())
                }
                binding.secondaryButton.visibility = View.VISIBLE
                binding.secondaryButton.text = resourceProvider.getString(R.string.live_events_join)
                // The listener captures the model from this bind. Partial binds also call
                // bindStatus, so a tap always reports the latest model.
                binding.secondaryButton.setOnClickListener { v: View -> onJoinClick(liveEvent, v) }
                // Called after the text is set, because the centring step measures the button
                // label.
                applyButtonDrawable(holder)
                binding.actionButton.setVisibility(View.GONE)
                binding.detailsLayout.isFocusable = false
            }

            "canceled", "cancelled" -> {
                binding.footerProgressBar.setVisibility(View.GONE)
                binding.overlay.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.overlay_canceled
                    )
                )
                val overlayLayoutParams = binding.overlay.layoutParams as ConstraintLayout.LayoutParams
                overlayLayoutParams.topToTop = binding.posterImage.getId()
                binding.overlay.layoutParams = overlayLayoutParams
                binding.thumbnail.visibility = View.GONE
                binding.ninthText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.white_two
                    )
                )
                // Uses the status message title when it is non-empty, and otherwise the default
                // canceled string.
                binding.ninthText.setText(
                    if (liveEvent.status
                            ?.message?.title?.isNotEmpty() == true
                    ) liveEvent.status
                        ?.message?.title else resourceProvider.getString(R.string.canceled)
                )
                // Unlike the live and ended states, the bottom padding is zero, so the ninth text
                // sits directly on the tenth text, which is anchored below it.
                binding.ninthText.setPadding(
                    binding.ninthText.paddingStart,
                    binding.root.resources.getDimensionPixelSize(R.dimen.video_controls_colour_emphasis2),
                    binding.ninthText.paddingRight,
                    0
                )
                binding.ninthText.visibility = View.VISIBLE
                var ninthLayoutParams = binding.ninthText.layoutParams as ConstraintLayout.LayoutParams
                ninthLayoutParams.bottomToTop = binding.tenthText.getId()
                binding.ninthText.layoutParams = ninthLayoutParams
                binding.tenthText.visibility = View.VISIBLE
                binding.tenthText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.whiteish
                    )
                )
                // Uses the status message subtitle when it is non-empty, and otherwise the
                // join-anytime string.
                binding.tenthText.text = if (liveEvent.status
                        ?.message?.subtitle?.isNotEmpty() == true
                ) liveEvent.status
                    ?.message?.subtitle else resourceProvider.getString(R.string.join_anytime)
                binding.group.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.actionButton.visibility = View.GONE
                binding.detailsLayout.isFocusable = true
            }

            "ended" -> {
                binding.footerProgressBar.setVisibility(View.GONE)
                binding.overlay.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.overlay_ended
                    )
                )
                val overlayLayoutParams = binding.overlay.layoutParams as ConstraintLayout.LayoutParams
                overlayLayoutParams.topToTop = binding.posterImage.getId()
                binding.overlay.layoutParams = overlayLayoutParams
                binding.thumbnail.visibility = View.GONE
                binding.ninthText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.white
                    )
                )
                binding.ninthText.text = resourceProvider.getString(R.string.ended_live)
                binding.ninthText.setPadding(
                    binding.ninthText.paddingStart,
                    binding.root.resources.getDimensionPixelSize(R.dimen.progress_bar_height),
                    binding.ninthText.paddingRight,
                    binding.root.resources.getDimensionPixelSize(R.dimen.progress_bar_height)
                )
                binding.ninthText.visibility = View.VISIBLE
                val ninthLayoutParams = binding.ninthText.layoutParams as ConstraintLayout.LayoutParams
                ninthLayoutParams.bottomToBottom = binding.overlay.getId()
                binding.ninthText.layoutParams = ninthLayoutParams
                binding.tenthText.visibility = View.GONE
                binding.group.visibility = View.GONE
                // The replay button appears only when replayLabel is non-empty. Its text comes
                // from a string resource, not from replayLabel.
                if (!liveEvent.replayLabel.isNullOrEmpty()) {
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.secondaryButton.text = resourceProvider.getString(R.string.live_events_watch_replay)
                    binding.secondaryButton.setOnClickListener { v: View -> onEndedClick(liveEvent, v) }
                    applyButtonDrawable(holder)
                    binding.actionButton.setVisibility(View.GONE)
                    binding.detailsLayout.isFocusable = false
                } else {
                    binding.secondaryButton.visibility = View.GONE
                    binding.actionButton.setVisibility(View.GONE)
                    binding.detailsLayout.isFocusable = true
                }
            }

            "upcoming" -> {
                binding.footerProgressBar.visibility = View.GONE
                binding.overlay.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.overlay_upcoming
                    )
                )
                val overlayLayoutParams = binding.overlay.getLayoutParams() as ConstraintLayout.LayoutParams
                overlayLayoutParams.topToTop = binding.posterImage.getId()
                binding.overlay.setLayoutParams(overlayLayoutParams)
                binding.thumbnail.visibility = View.GONE
                binding.ninthText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.white
                    )
                )
                // Upcoming events hide both status texts and show the detail group instead. The
                // name and detail values fill that group, each paired with a fixed label string.
                binding.ninthText.visibility = View.GONE
                binding.tenthText.visibility = View.GONE
                binding.group.visibility = View.VISIBLE
                binding.nameText.text = liveEvent.name
                binding.detailText.text = resourceProvider.getString(R.string.live_events_live_and_on_demand)
                binding.firstText.text = liveEvent.detailOne
                binding.secondText.text = resourceProvider.getString(R.string.live_events_channel)
                binding.thirdText.text = liveEvent.detailTwo
                binding.fourthText.text = resourceProvider.getString(R.string.live_events_event_type)
                binding.fifthText.text = liveEvent.detailThree
                binding.sixthText.text =  resourceProvider.getString(R.string.live_events_payment_type)
                binding.secondaryButton.visibility = View.GONE
                binding.actionButton.visibility = View.VISIBLE
                // The notify action uses actionButton, so secondaryButton stays hidden and
                // applyButtonDrawable is not called.
                binding.actionButton.text = resourceProvider.getString(R.string.live_events_notify)
                binding.actionButton.setOnClickListener { v: View -> onUpcomingClick(liveEvent, v) }
                binding.detailsLayout.isFocusable = false
            }

            else -> {
                // The fallback for a null or unknown state. The overlay becomes transparent and
                // both buttons are hidden, which leaves detailsLayout as the focusable view.
                binding.footerProgressBar.visibility = View.GONE
                binding.overlay.setBackgroundColor(Color.TRANSPARENT)
                binding.thumbnail.visibility = View.GONE
                binding.ninthText.visibility = View.GONE
                binding.tenthText.visibility = View.GONE
                binding.group.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.actionButton.visibility = View.GONE
                binding.detailsLayout.isFocusable = true
            }

        }
    }

    class HeaderViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(
        binding.getRoot()
    )

    /**
     * Loads the placeholder icon once per holder, and applyButtonDrawable reuses it on every bind.
     */
    class LiveEventViewHolder : RecyclerView.ViewHolder {
        val binding: CardDetailsBinding
        val placeholderDrawable: Drawable?

        constructor(binding: CardDetailsBinding) : super(binding.getRoot()) {
            this.binding = binding
            placeholderDrawable = ContextCompat.getDrawable(
                binding.root.context, R.drawable.ic_schedule_placeholder
            )
        }
    }

    /**
     * All three click handlers report the event the same way and ignore the tapped view.
     */
    private fun onJoinClick(liveEvent: LiveEventModel, v: View) {
        liveEventListener.onLiveEventSelected(liveEvent)
    }

    private fun onEndedClick(liveEvent: LiveEventModel, v: View) {
        liveEventListener.onLiveEventSelected(liveEvent)
    }

    private fun onUpcomingClick(liveEvent: LiveEventModel, v: View) {
        liveEventListener.onLiveEventSelected(liveEvent)
    }

    /**
     * Reports the position only when focus is gained. Losing focus sends nothing.
     */
    private fun onActionFocusChanged(position: Int, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            liveEventListener.onPositionFocused(position)
        }
    }

    private fun onSecondaryFocusChanged(position: Int, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            liveEventListener.onPositionFocused(position)
        }
    }

    /**
     * onLiveEventSelected is called on any card button tap. onPositionFocused receives the holder's
     * current adapter position.
     */
    interface LiveEventListener {
        fun onLiveEventSelected(liveEvent: LiveEventModel)
        /**
         * Receives the holder's bindingAdapterPosition read at the moment focus changes, which
         * reflects any moves since the last bind.
         */
        fun onPositionFocused(index: Int)
    }
}
