package app.playback

import com.welmeren.common.data.models.api.models.streaming.VideoStitcherOAuthToken

/**
 * What a "google-video-stitcher" SSAI ad of the stream reply names; PlaybackController only
 * checks whether one is present.
 */
data class VideoStitcherSsaiConfig(
    val provider: String?,
    val liveStreamEventId: String?,
    val region: String?,
    val projectNumber: String?,
    val networkCode: String?,
    val customAssetKey: String?,
    val oAuthToken: VideoStitcherOAuthToken?,
    val midrollAdTagParameters: Map<String, String>?
)
