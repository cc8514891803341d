package app.epg.listener

import app.epg.schedule.EpgChannel
import app.epg.schedule.EpgEvent

/**
 * Told what happens in the TV guide view: the focused programme, the visible time, and clicks.
 */
interface EpgClickListener {
    fun onFocusedEventChanged(focusedEvent: EpgEvent?)

    fun onVisibleTimeChanged(timeMillis: Long)

    fun onEventClicked(channelPosition: Int, channel: EpgChannel?, eventPosition: Int, event: EpgEvent?)
}
