package app.models

import com.welmeren.common.data.models.api.models.LiveEventStatus
import com.welmeren.common.data.models.api.models.Tile
import content.ContentType
import content.ShowCategory
import org.joda.time.DateTime
import uimodels.ContentItemUiModel
import java.util.Date

/**
 * A live event of the live events screens: what the API tile says of it, and the state the view
 * model works out for the user (live now, countdown, which buttons show). The list adapter and
 * the event page read some of it under names of their own, given at the end.
 */
data class LiveEventModel(
    var id: String = "",
    var type: EventType = EventType.EVENT,
    var title: String? = null,
    var subtitle: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var status: LiveEventStatus? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var venue: String? = null,
    var channelName: String? = null,
    var subscriptions: List<String>? = null,
    var ownerId: String? = null,
    var contentInfo: ContentType? = ContentType.LIVE_EVENT,
    var contentType: ContentType? = ContentType.LIVE_EVENT,
    var platform: ShowCategory? = null,
    var replayLabel: String? = null,
    var startDateText: String? = null,
    var endDateText: String? = null,
    var isLive: Boolean = false,
    var showWatchNow: Boolean = false,
    var showReminder: Boolean = false,
    var showUpcomingButton: Boolean = false,
    var showNotifyButton: Boolean = false,
    var showPadlock: Boolean = false,
    var showFreeTag: Boolean = false,
    var showSubscribeButton: Boolean = false,
    var days: String? = null,
    var hours: String? = null,
    var minutes: String? = null,
    var seconds: String? = null,
    var isEnded: Boolean = false,
) {

    val startTime: DateTime? get() = startDate?.let { DateTime(it) }

    /**
     * The event as an item whose page can open before its details arrive (for a placeholder show).
     */
    val contentItem: ContentItemUiModel
        get() = object : ContentItemUiModel {
            override fun getId(): String = this@LiveEventModel.id
            override fun getTitle(): String? = this@LiveEventModel.title
            override fun getImage(): String? = imageUrl
            override fun getEntitlements(): List<String>? = subscriptions
            override fun getSynopsis(): String? = description
            override fun getContentType(): ContentType? = this@LiveEventModel.contentType
        }

    // The list adapter's names.
    val name: String? get() = title
    val label: String? get() = startDateText
    val detailOne: String? get() = startDateText
    val detailTwo: String? get() = channelName
    val detailThree: String? get() = venue
    val footnote: String? get() = venue
    val showLoading: Boolean get() = false
    val showBadge: Boolean get() = showFreeTag
    val hasRating: Boolean get() = showPadlock
    val hasReplay: Boolean get() = !replayLabel.isNullOrEmpty()

    // The event page's names.
    /** The entitlements the sign-in and purchase flows ask for. */
    val eventId: List<String>? get() = subscriptions
    val synopsis: String? get() = description
    val extraInfo: String? get() = subtitle
    val dateLabel: String? get() = startDateText
    val infoLabel: String? get() = endDateText
    val tag: String? get() = venue
    val hasBadge: Boolean get() = showFreeTag
    val hasStartIcon: Boolean get() = showPadlock
    val hasEndIcon: Boolean get() = showReminder
    val isPlayable: Boolean get() = isLive
    val isPurchasable: Boolean get() = showWatchNow
    val isLoginRequired: Boolean get() = showUpcomingButton
    val isRegistrationRequired: Boolean get() = showSubscribeButton
    val planId: String get() = id
    val planName: String? get() = null

    /** The event's own packages on offer; the API gives none. */
    val promoImageUrl: List<*>? get() = emptyList<Any>()
    val countdownDays: String? get() = days
    val countdownHours: String? get() = hours
    val countdownMinutes: String? get() = minutes
    val countdownSeconds: String? get() = seconds

    companion object {
        /**
         * The event an API tile of the live events list describes.
         */
        @JvmStatic
        fun fromTile(tile: Tile): LiveEventModel = LiveEventModel(
            id = tile.id,
            title = tile.title,
            subtitle = tile.subtitle,
            description = tile.description ?: tile.synopsis,
            imageUrl = tile.image,
            status = tile.liveEventStatus,
            startDate = tile.start,
            endDate = tile.end,
            venue = tile.venue,
            channelName = tile.channelName,
            subscriptions = tile.entitlements,
            replayLabel = tile.replayId,
        )
    }
}
