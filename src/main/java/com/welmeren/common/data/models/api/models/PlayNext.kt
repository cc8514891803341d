/*
 * Maps the play_next flag and its countdown from JSON.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * Keys that are absent leave the feature off with a zero countdown.
 */
data class PlayNext(
    @SerializedName("play_next")
    val playNextEnabled: Boolean = false,
    @SerializedName("play_next_countdown")
    val playNextCountdown: Int = 0
)
