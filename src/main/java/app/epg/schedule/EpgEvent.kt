package app.epg.schedule

import org.joda.time.DateTime

/**
 * One programme of the TV guide, as the guide view draws it and the guide screen opens it.
 */
interface EpgEvent {
    val id: String?
    val title: String?
    val description: String?

    /** The content type's API value ("programme", "live" ...). */
    val type: String?
    val start: DateTime?
    val end: DateTime?

    /** The id of the replay, when the programme can be watched again; null otherwise. */
    val replayId: String?
    val imageUrl: String?
    val isPlaceholder: Boolean
    val isLoading: Boolean
    val isUnavailable: Boolean

    /** The user holds none of its entitlements. */
    val isBlocked: Boolean
    val isSport: Boolean

    val replayUrl: String? get() = replayId
    val catchUp: String? get() = replayId

    fun getStartTime(): DateTime? = start

    fun getEndTime(): DateTime? = end
}
