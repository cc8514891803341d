/*
 * Immutable bundle describing one playable stream: its URL and licence, ad tags, heartbeat and
 * analytics settings, server-side ad insertion configs and the item to play next. Every property
 * is a val, so a change means building a new instance. The two secondary constructors do this for
 * the Youbora analytics response and the play-next item, copying every other value from the old
 * stream by reference.
 */
package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.HeartBeatSettings
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag
import com.welmeren.common.data.models.api.models.streaming.GoogleDai
import com.welmeren.common.data.models.api.models.streaming.PauseVastAdTag
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse
import com.welmeren.common.data.repositories.AmazonSsaiConfig
import com.welmeren.common.presentation.player.model.PlaybackItem
import app.playback.VideoStitcherSsaiConfig

/**
 * The nullable properties cover optional parts such as the licence, ad tags, analytics, DAI and
 * selected tracks. The stream URL, content id, ad URLs, heartbeat settings, stream type and Amazon
 * SSAI config must always be non-null.
 */
class PlayerStream(
    val streamUrl: String,
    val licenceUrl: String?,
    val streamrootContentId: String,
    val identUrl: String,
    val googleAdsUrl: String,
    val overlayAdsUrl: String,
    val zendaVio: PauseVastAdTag?,
    val bannerAds: BannerVastAdTag?,
    val heartBeatSettings: HeartBeatSettings,
    val streamType: String,
    val resizeMode: String?,
    val playbackItem: PlaybackItem?,
    val youboraAnalyticsResponse: YouboraAnalyticsResponse?,
    val googleDai: GoogleDai?,
    val playNextItem: PlayNextResponse?,
    val amazonSsaiConfig: AmazonSsaiConfig,
    val autoSelectedTracks: AutoSelectedTracks?,
    val videoStitcherSsaiConfig: VideoStitcherSsaiConfig?
) {
    /**
     * Copy constructor that replaces only youboraAnalyticsResponse and passes the old stream's
     * other seventeen values in the primary constructor's positional order; passing null clears
     * the analytics data.
     */
    constructor(
        oldPlayerStream: PlayerStream,
        youboraAnalyticsResponse: YouboraAnalyticsResponse?
    ) :
            this(
                oldPlayerStream.streamUrl,
                oldPlayerStream.licenceUrl,
                oldPlayerStream.streamrootContentId,
                oldPlayerStream.identUrl,
                oldPlayerStream.googleAdsUrl,
                oldPlayerStream.overlayAdsUrl,
                oldPlayerStream.zendaVio,
                oldPlayerStream.bannerAds,
                oldPlayerStream.heartBeatSettings,
                oldPlayerStream.streamType,
                oldPlayerStream.resizeMode,
                oldPlayerStream.playbackItem,
                youboraAnalyticsResponse,
                oldPlayerStream.googleDai,
                oldPlayerStream.playNextItem,
                oldPlayerStream.amazonSsaiConfig,
                oldPlayerStream.autoSelectedTracks,
                oldPlayerStream.videoStitcherSsaiConfig
            )

    /**
     * Same copy pattern, replacing only playNextItem. Both overloads take a nullable second
     * argument, so a bare null literal is ambiguous and needs a typed value or a cast.
     */
    constructor(
        oldPlayerStream: PlayerStream,
        playNextItem: PlayNextResponse?
    ) :
            this(
                oldPlayerStream.streamUrl,
                oldPlayerStream.licenceUrl,
                oldPlayerStream.streamrootContentId,
                oldPlayerStream.identUrl,
                oldPlayerStream.googleAdsUrl,
                oldPlayerStream.overlayAdsUrl,
                oldPlayerStream.zendaVio,
                oldPlayerStream.bannerAds,
                oldPlayerStream.heartBeatSettings,
                oldPlayerStream.streamType,
                oldPlayerStream.resizeMode,
                oldPlayerStream.playbackItem,
                oldPlayerStream.youboraAnalyticsResponse,
                oldPlayerStream.googleDai,
                playNextItem,
                oldPlayerStream.amazonSsaiConfig,
                oldPlayerStream.autoSelectedTracks,
                oldPlayerStream.videoStitcherSsaiConfig
            )
}
