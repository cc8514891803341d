package app.epg.tiles

import app.epg.schedule.EpgEvent
import content.ContentType
import org.joda.time.DateTime

/**
 * A programme of the TV guide built from a schedule tile, or a placeholder that fills a gap while
 * a day loads (or reports that it failed).
 */
class EpgTileItem(
    override val id: String?,
    override val title: String?,
    override val description: String?,
    val contentType: ContentType?,
    override val start: DateTime?,
    override val end: DateTime?,
    override val replayId: String?,
    override val isUnavailable: Boolean,
    override val isBlocked: Boolean,
    val entitlements: List<String>?,
    val logoUrl: String?,
    override val imageUrl: String?,
    override val isPlaceholder: Boolean = false,
    override val isLoading: Boolean = false,
    /** The programme's maturity rating, as its tile carries it. */
    val rating: String? = null,
) : EpgEvent {

    override val type: String? get() = contentType?.value
    override val isSport: Boolean get() = false

    companion object {
        /**
         * A placeholder for the given channel and time span, showing the given message.
         */
        @JvmStatic
        fun createPlaceholder(
            channelId: String?,
            message: String?,
            start: DateTime?,
            end: DateTime?,
            day: Int,
            isLoading: Boolean,
        ): EpgTileItem = EpgTileItem(channelId + "-" + day + "-" + start?.millis, message, null, null, start, end, null,
            true, false, null, null, null, true, isLoading)
    }
}
