package com.welmeren.common.data.models.tvguide

/**
 * Something the guide can start: a show on a channel, a channel, a recording or a catch-up.
 */
abstract class Playable {

    abstract val id: String

    abstract val channel: Channel?

    abstract val isRecording: Boolean

    abstract val isCatchup: Boolean

    abstract val isChannel: Boolean

    abstract val isShow: Boolean

    abstract val show: Show?
}
