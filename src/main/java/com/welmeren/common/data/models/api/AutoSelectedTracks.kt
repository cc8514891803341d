/*
 * Groups the audio and subtitle track selections, each of which may be null.
 */
package com.welmeren.common.data.models.api

data class AutoSelectedTracks(
    val audio: AutoSelectedTrack?, val subtitle: AutoSelectedTrack?
) {
    override fun toString(): String {
        return "AutoSelectedTracks(audio=$audio, subtitle=$subtitle)"
    }
}
