/*
 * Carries ad display settings deserialized by Gson: colour strings and on/off flags, plus methods
 * that turn each colour string into an Android colour int.
 */
package com.welmeren.common.data.models.api.models.streaming

import android.graphics.Color
import com.google.gson.annotations.SerializedName

class AmazonSsaiVodSettings(
    @SerializedName("ssai_vod_settings_scrub_bar_cue_points_colour") val unplayedCuePointColour: String? = null,
    @SerializedName("ssai_vod_settings_scrub_bar_cue_points_pod_watched_colour") val playedCuePointColour: String? =
        null,
    @SerializedName("ssai_vod_settings_ad_progress_bar_colour") val adProgressBarColour: String? = null,
    @SerializedName("ssai_vod_settings_scrub_bar_cue_points_visibility_enabled") val adsCuePointsVisible: Boolean? = false,
    @SerializedName("ssai_vod_settings_ad_progress_bar_enabled") val adsProgressBarEnabled: Boolean? = false,
    @SerializedName("ssai_vod_settings_ad_countdown_timer_enabled") val adsCountdownTimeEnabled: Boolean? = false,
    @SerializedName("ssai_vod_settings_ad_x_of_y_enabled") val adsCountEnabled: Boolean? = false
) {
    /**
     * Color.parseColor turns "#FF0000" into 0xFFFF0000. It throws on unrecognised text such as
     * "red1" and on null. Either way this method returns 0, a fully transparent colour, so callers
     * never see an exception.
     */
    fun unplayedCuePointColour() = try {
        Color.parseColor(unplayedCuePointColour)
    } catch (e: IllegalArgumentException) {
        0
    } catch (e: NullPointerException) {
        0
    }

    /**
     * Same fallback to 0 on bad or null text as unplayedCuePointColour().
     */
    fun playedCuePointColour() = try {
        Color.parseColor(playedCuePointColour)
    } catch (e: IllegalArgumentException) {
        0
    } catch (e: NullPointerException) {
        0
    }

    /**
     * Same fallback to 0 as the other colour methods.
     */
    fun adProgressBarColour() = try {
        Color.parseColor(adProgressBarColour)
    } catch (e: IllegalArgumentException) {
        0
    } catch (e: NullPointerException) {
        0
    }
}
