package app.epg.data

import app.epg.schedule.EpgChannel
import app.epg.schedule.EpgEvent

/**
 * What the TV guide draws: the channels in order, each with its programmes in time order.
 */
class EpgData(private val events: LinkedHashMap<EpgChannel, out List<EpgEvent>>) {

    private val channels: List<EpgChannel> = ArrayList(events.keys)

    fun getChannelCount(): Int = channels.size

    fun getChannel(position: Int): EpgChannel = channels[position]

    fun getEvents(channelPosition: Int): List<EpgEvent> = events[channels[channelPosition]] ?: emptyList()

    fun getEvent(channelPosition: Int, position: Int): EpgEvent = getEvents(channelPosition)[position]

    fun hasData(): Boolean = channels.isNotEmpty()
}
