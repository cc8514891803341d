/*
 * Wraps a content MediaSource in Media3's ServerSideAdInsertionMediaSource and drives its ad
 * layout from an ads response fetched at runtime. Once the player reports READY for this item, the
 * avails are loaded off the main thread, converted into an AdPlaybackState and pushed into the
 * wrapped source against the last content timeline it reported. During playback, position
 * discontinuities into and out of ad groups report ad start, completion and pod end to analytics,
 * inflate an ad overlay with count, countdown and click-through link, and run a 500 ms ticker that
 * refreshes it. The content timeline must arrive before the ads response, because both the
 * response handler and the exit-from-ad path reuse the stored timeline.
 */
package app.ads.ssai

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import config.ConfigHolder
import app.helpers.AppUtils
import app.helpers.StringResources
import app.playback.PlayerStreamLoader
import app.res.AppStrings
import com.welmeren.R
import com.google.common.collect.ImmutableMap
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.models.api.PlayerStream
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings
import com.welmeren.common.data.repositories.AmazonSsaiAdsResponse
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar
import com.welmeren.common.presentation.player.model.PlaybackItem
import zendavio.PauseAdFragment
import java.util.concurrent.TimeUnit

/**
 * Acts both as the MediaSource handed to the player and as a Player.Listener that reacts to that
 * player's state and position changes.
 */
class SsaiMediaSource(
    mediaSource: MediaSource,
    private val player: Player,
    private val adViewProvider: AdViewProvider,
    private val streamRepository: PlayerStreamLoader,
    private val resourceProvider: StringResources,
    private val sharedPrefDataSource: AppPreferences,
    private val amazonSsaiVodSettings: AmazonSsaiVodSettings,
    private val analyticsManager: ConfigHolder,
    private val playbackItem: PlaybackItem?,
    private val userAgent: String
    ): MediaSource, Player.Listener {
    /**
     * Holds only the ads-response request, so a new fetch can cancel any earlier one.
     */
    private val trackingSubscriptions = CompositeDisposable()
    /**
     * Holds the single ad-progress ticker, which is replaced on each ad discontinuity and cleared
     * when content resumes.
     */
    private val progressSubscriptions = CompositeDisposable()
    /**
     * Ad-tracking state: -1 before the first ad discontinuity, null after the initial load or
     * after a pod finishes, otherwise the index of the last ad reported as started.
     */
    private var currentAdIndex: Int? = -1

    private val timelineListener = createTimelineListener()
    private val adsMediaSource = ServerSideAdInsertionMediaSource(mediaSource, timelineListener)

    /**
     * Built from the ads response and later marked with played ads, then re-pushed when playback
     * leaves an ad group.
     */
    private var adPlaybackState = AdPlaybackState.NONE
    private var adsResponse: AmazonSsaiAdsResponse? = null
    /**
     * Last timeline reported by the content source; later used with !!, so it must be set before
     * ads are applied.
     */
    private var contentTimeline: Timeline? = null
    /**
     * Bound to the constructor thread's looper, so the class must be built on a thread that has a
     * looper; it schedules the delayed hiding of the ad info box.
     */
    private val handler = Handler(Looper.myLooper()!!)

    private var adTracker: AmazonAdBeaconTracker? = null

    init {
        player.addListener(this)
    }

    private fun createTimelineListener(): ServerSideAdInsertionMediaSource.AdPlaybackStateUpdater {
        return object: ServerSideAdInsertionMediaSource.AdPlaybackStateUpdater {
            /**
             * Runs on every content timeline refresh and again from onAdsResponse, so the ad
             * layout is recomputed from the same stored response each time.
             */
            override fun onAdPlaybackStateUpdateRequested(timeline: Timeline): Boolean {
                contentTimeline = timeline
                if (adsResponse == null) {
                    // With no ads response yet, the period gets an ad state with no ad groups, so
                    // content can start while ads are still being fetched.
                    val initialAdPlaybackState = AdPlaybackState.fromAdPlaybackState(
                        timeline.getUidOfPeriod(0),
                        AdPlaybackState(timeline.getUidOfPeriod(0)))
                    val adPlaybackStates = ImmutableMap.of(
                        timeline.getUidOfPeriod(0), initialAdPlaybackState)
                    adsMediaSource.setAdPlaybackStates(adPlaybackStates, contentTimeline!!)

                } else {

                    // Ad group times exclude the durations of all preceding ad pods.
                    var adAvailOffset = 0.0
                    // Media3 places server-side ad groups on the content-only timeline, so each
                    // start time is reduced by the summed durations of all earlier avails.
                    // Example: avails at 30 s (20 s long) and 120 s give 30,000,000 µs and
                    // 100,000,000 µs.
                    adPlaybackState = AdPlaybackState(timeline.getUidOfPeriod(
                        0), *LongArray(adsResponse!!.avails.size) {
                        if (it > 0) {
                            adAvailOffset += adsResponse!!.avails[it - 1].durationInSeconds * 1000000
                        }
                        return@LongArray ((adsResponse!!.avails[it].startTimeInSeconds * 1000000) - adAvailOffset).toLong()
                    })

                    // For each avail, sets its ad count, each ad's duration in microseconds and
                    // the server-side-inserted flag. The group indexes match the avail indexes
                    // used by updateAdProgress and onPositionDiscontinuity.
                    for (i in 0 until adsResponse!!.avails.size) {
                        adPlaybackState = adPlaybackState.withAdCount(i, adsResponse!!.avails[i].ads.size)
                            .withAdDurationsUs(i, *LongArray(adsResponse!!.avails[i].ads.size) {
                                return@LongArray (adsResponse!!.avails[i].ads[it].durationInSeconds * 1000000).toLong()
                            })
                            .withIsServerSideInserted(i, true)
                    }
                    val adPlaybackStates = ImmutableMap.of(
                        timeline.getUidOfPeriod(0), adPlaybackState)
                    adsMediaSource.setAdPlaybackStates(adPlaybackStates, contentTimeline!!)
                }
                return true
            }
        }
    }

    private fun createAdView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.amazon_ad_item, null)
    }

    /**
     * Stores the response and re-runs the timeline updater with the saved timeline so the ad
     * groups take effect at once.
     */
    private fun onAdsResponse(response: AmazonSsaiAdsResponse) {
        adsResponse = response
        timelineListener.onAdPlaybackStateUpdateRequested(contentTimeline!!)
        if (adsResponse!!.avails.isNotEmpty()) {
            // When the first avail starts at 0.0, a seekForward by the player's seek-forward
            // increment is posted 200 ms later on the ad view group.
            if (adsResponse!!.avails[0].startTimeInSeconds == 0.0) {
                adViewProvider.adViewGroup?.postDelayed({ resumeContent() },200L)
            }
        }
    }

    private fun resumeContent() {
        player.seekForward()
    }

    private fun onAdsError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * A hidden overlay shows both views and schedules hiding after 5 s. Earlier pending callbacks
     * are removed first, so repeated taps restart the 5 s window instead of stacking hides.
     */
    private fun toggleAdInfo(overlay: View, infoBox: View, adView: View) {
        if (overlay.visibility == View.GONE) {
            infoBox.visibility = View.VISIBLE
            overlay.visibility = View.VISIBLE
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ hideAdInfo(infoBox, overlay) }, 5000L)
        } else {
            infoBox.visibility = View.GONE
            overlay.visibility = View.GONE
        }
    }

    private fun hideAdInfo(infoBox: View, overlay: View) {
        infoBox.visibility = View.GONE
        overlay.visibility = View.GONE
    }

    /**
     * Called by the ticker with the position captured at the ad discontinuity; only
     * player.currentPosition changes between ticks.
     */
    private fun updateAdProgress(position: Player.PositionInfo, progressBar: AnimateHorizontalProgressBar, adCountTextView: TextView, value: Long?) {
        adTracker?.fireDueBeacons(position.adIndexInAdGroup, player.currentPosition)
        var totalSeconds = 0.0
        val avail = adsResponse!!.avails[position.adGroupIndex].ads
        val adDuration = adsResponse!!.avails[position.adGroupIndex].durationInSeconds
        // The bar spans the whole avail. Its max is whole seconds times 1000, so a 30.7 s avail
        // gives 30,000.
        progressBar.max = adDuration.toInt() * 1000
        for (i in 0 until position.adIndexInAdGroup) {
            totalSeconds += adsResponse!!.avails[position.adGroupIndex].ads[i].durationInSeconds
        }
        // Position within the pod, in milliseconds. Example: ads of 15 s and 15 s, second ad,
        // 5,000 ms into it gives 15,000 + 5,000 = 20,000.
        val currentAdPosition = ((totalSeconds * 1000).toLong() + player.currentPosition)
        progressBar.reset()
        progressBar.setProgressWithAnim(currentAdPosition.toInt())
        val spannableStringBuilder = SpannableStringBuilder()

        // The count and the countdown are each toggled by the settings; the separator label
        // appears only when both are on.
        if (amazonSsaiVodSettings.adsCountEnabled == true) {
            spannableStringBuilder.append(resourceProvider.getFormattedString(AppStrings.AD_COUNT_FORMAT, position.adIndexInAdGroup + 1, avail.size))
        }
        if (amazonSsaiVodSettings.adsCountEnabled == true && amazonSsaiVodSettings.adsCountdownTimeEnabled == true) {
            spannableStringBuilder.append(" ${resourceProvider.getString(AppStrings.AD_COUNT_LABEL)} ")
        }
        if (amazonSsaiVodSettings.adsCountdownTimeEnabled == true) {
            val adCountdownTime = resourceProvider.getString(AppStrings.AD_COUNTDOWN_LABEL)
            spannableStringBuilder.append(adCountdownTime)
            // Remaining pod time in seconds, formatted as elapsed time and shown in bold. With the
            // example above, 30 minus 20 gives "00:10".
            spannableStringBuilder.append(" ${DateUtils.formatElapsedTime(
                        (adDuration - TimeUnit.MILLISECONDS.toSeconds(currentAdPosition).toLong()).toLong())
                    }",
                StyleSpan(Typeface.BOLD), 0)
        }
        adCountTextView.text = spannableStringBuilder
    }

    private fun seekBack() {
        player.seekTo(player.contentPosition - 10)
    }

    private fun finishActivity(adView: View) {
        val activity = adViewProvider.adViewGroup?.context
        if (activity is Activity) {
            activity.finish()
        }
    }

    /**
     * Pauses playback and, only when the ad container's context is a FragmentActivity, shows
     * PauseAdFragment. A result under "adWebview" resumes play through onWebviewResult.
     */
    private fun openAdWebview(adUrl: String, adView: View) {
        player.pause()
        if (adViewProvider.adViewGroup!!.context is FragmentActivity) {
            val fragmentActivity = adViewProvider.adViewGroup!!.context as FragmentActivity
            PauseAdFragment.newInstance(fragmentActivity, url = adUrl)
                .setFragmentResultListener("adWebview", ::onWebviewResult)
        }
    }

    private fun onWebviewResult(requestKey: String, result: Bundle) {
        player.play()
    }

    /**
     * The MediaSource overrides forward to adsMediaSource. prepareSource and releaseSource also
     * attach and detach the player listener and cancel pending work.
     */
    override fun getMediaItem(): MediaItem {
        return adsMediaSource.mediaItem
    }

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        return adsMediaSource.createPeriod(id, allocator, startPositionUs)
    }

    override fun prepareSource(caller: MediaSource.MediaSourceCaller, mediaTransferListener: TransferListener?, playerId: PlayerId) {
        // Player listeners are changed through a post to the player's application looper, since
        // prepareSource may run on another thread.
        Handler(player.applicationLooper).post { player.addListener(this) }
        adsMediaSource.prepareSource(caller, mediaTransferListener, playerId)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        adsMediaSource.releasePeriod(mediaPeriod)
    }

    override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.releaseSource(caller)
        Handler(player.applicationLooper).post { player.removeListener(this) }
        // Release cancels the ads fetch, the progress ticker and pending hide callbacks, so none
        // of them touch views after the source is gone.
        trackingSubscriptions.clear()
        progressSubscriptions.clear()
        handler.removeCallbacksAndMessages(null)
    }

    override fun enable(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.enable(caller)
    }

    override fun disable(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.disable(caller)
    }

    override fun maybeThrowSourceInfoRefreshError() {
        adsMediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        adsMediaSource.addEventListener(handler, eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        adsMediaSource.removeEventListener(eventListener)
    }

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        adsMediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        adsMediaSource.removeDrmEventListener(eventListener)
    }

    override fun getInitialTimeline(): Timeline? {
        return adsMediaSource.initialTimeline
    }

    override fun isSingleWindow(): Boolean {
        return adsMediaSource.isSingleWindow
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The fetch happens at most until a response arrives. It runs only when this source's item
        // is current, the player is READY and no response is stored yet.
        if (mediaItem == player.currentMediaItem && playbackState == Player.STATE_READY && adsResponse == null && player.currentMediaItem != null) {
            if (player.currentMediaItem!!.localConfiguration?.tag is PlayerStream ) {
                val playerStream =
                    player.currentMediaItem!!.localConfiguration?.tag as PlayerStream
                // An empty tracking URL means no ads are fetched and the stream plays as content
                // only.
                if (!TextUtils.isEmpty(playerStream.amazonSsaiConfig.session.trackingUrl)) {
                    val prefixUrl = playerStream.amazonSsaiConfig.prefixUrl
                    val trackingToken = playerStream.amazonSsaiConfig.session.trackingUrl

                    trackingSubscriptions.clear()
                    // The request runs on the io scheduler and is delivered on the main thread,
                    // where onAdsResponse touches the player and views.
                    val streamSubscription = streamRepository.getAmazonSsaiAds(prefixUrl, trackingToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                    trackingSubscriptions.add(
                        streamSubscription.subscribe(
                            ::onAdsResponse,
                            ::onAdsError
                        )
                    )
                }
            }
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        if (mediaItem == player.currentMediaItem) {
            // A new beacon tracker is created only on entry into an ad group from content, for
            // that avail's ads with a 500 ms value.
            if (newPosition.adGroupIndex >= 0 && oldPosition.adGroupIndex == -1) {
                adTracker = AmazonAdBeaconTracker(
                    adsResponse!!.avails[newPosition.adGroupIndex].ads,
                    500L,
                    sharedPrefDataSource,
                    userAgent)
            }
            if (newPosition.adGroupIndex != -1) {
                val adIndex = newPosition.adIndexInAdGroup
                val ad = adsResponse!!.avails[newPosition.adGroupIndex].ads[adIndex]
                // With one flag per case, the first discontinuity into ads only moves the state
                // from -1 to null. The next, from null, reports a start. A different later index
                // within the pod also reports a start. The same index again reports completion.
                // Index 0 after a started ad ends the pod.
                val initialAdLoad = currentAdIndex != null && currentAdIndex == -1
                val restartAdCount = currentAdIndex == null
                val subsequentAdInPod = (currentAdIndex ?: -1) > -1 && adIndex > 0 && currentAdIndex != adIndex
                val redoAd = (currentAdIndex ?: -1) > -1 && (currentAdIndex == adIndex)
                if (initialAdLoad) {
                    Log.d(SsaiMediaSource::class.java.simpleName, "SSAI HLS Initial ad load.")
                    currentAdIndex = null
                } else if (restartAdCount || subsequentAdInPod) {
                    Log.d(SsaiMediaSource::class.java.simpleName, "SSAI HLS Ad Started.")

                    analyticsManager.onAdStarted(playbackItem,AdTypes.AdPosition.MIDROLL.key, ad.vastAdId)

                    currentAdIndex = adIndex
                } else if (redoAd) {
                    Log.d(SsaiMediaSource::class.java.simpleName, "SSAI HLS Ad finished.")

                    analyticsManager.onAdCompleted(null, false, false)

                    currentAdIndex = adIndex
                } else if ((currentAdIndex ?: -1) > -1) {
                    Log.d(SsaiMediaSource::class.java.simpleName, "SSAI HLS Ad pod finished.")
                    currentAdIndex = null

                    analyticsManager.onAdBreakEnded(null)
                }

                // The overlay is inflated only if its root view is not already present, so
                // repeated discontinuities reuse one overlay instead of stacking copies.
                val adViewGroup = adViewProvider.adViewGroup!!
                if (adViewGroup.findViewById<View?>(R.id.layoutLinkedTvTeamsLight) == null) {
                    adViewGroup.addView(createAdView(adViewGroup.context))
                }
                val adCountTextView = adViewGroup.findViewById<TextView>(R.id.textViewContentCategory)
                val ssaiProgressBar = adViewGroup.findViewById<AnimateHorizontalProgressBar>(R.id.progressBarSSAI)
                val adOverlay = adViewGroup.findViewById<View>(R.id.adOverlay)
                val adInfoBox = adViewGroup.findViewById<View>(R.id.adInfoBox)
                val adView = adViewGroup.findViewById<ViewGroup>(R.id.layoutLinkedTvTeamsLight)
                val linkTextView = adViewGroup.findViewById<TextView?>(R.id.tvTeamsLogoText)

                adInfoBox.setOnClickListener {
                    this.finishActivity(it)
                }
                linkTextView?.text = resourceProvider.getString(AppStrings.AD_INFO_LINK)
                // The click-through URL is the first URL of the first beacon whose eventType is
                // "clickThrough". With none, or a blank one, the link text is hidden.
                val adUrl = ad.beacons.firstOrNull {
                    it.eventType == "clickThrough"
                }?.beaconUrls?.firstOrNull()

                if (adUrl == null || adUrl.isBlank()) {
                    linkTextView?.visibility = View.GONE
                } else {
                    linkTextView?.visibility = View.VISIBLE
                    linkTextView?.setOnClickListener {
                        this.openAdWebview(adUrl, it)
                    }
                }

                adView.setOnClickListener {
                    this.toggleAdInfo(adInfoBox, adOverlay, it)
                }
                // The bar is shown only when the setting is true and AppUtils.isNotTelevision
                // returns false for the bar's context.
                if (amazonSsaiVodSettings.adsProgressBarEnabled == true && !AppUtils.isNotTelevision(ssaiProgressBar.getContext())) {
                    ssaiProgressBar.visibility = View.VISIBLE
                    ssaiProgressBar.setAnimDuration(600)
                    ssaiProgressBar.setAnimInterpolator(LinearInterpolator())
                    ssaiProgressBar.progressTintList = ColorStateList.valueOf(amazonSsaiVodSettings.adProgressBarColour())
                } else {
                    ssaiProgressBar.visibility = View.GONE
                }
                progressSubscriptions.clear()
                // The interval emits immediately and then every 500 ms. Clearing first keeps at
                // most one ticker alive across consecutive ad discontinuities.
                progressSubscriptions.add(Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                        this.updateAdProgress(newPosition, ssaiProgressBar, adCountTextView, it)
                    })
            } else {
                // Returning to content stops the ticker and removes every child of the ad view
                // group, including the inflated overlay.
                progressSubscriptions.clear()
                adViewProvider.adViewGroup!!.removeAllViews()
            }
            if (newPosition.adGroupIndex >= 0) {
                // Each ad that playback enters is marked played in the locally held state, which
                // is pushed to the source on exit from the group.
                adPlaybackState = adPlaybackState.withPlayedAd(newPosition.adGroupIndex, newPosition.adIndexInAdGroup)
            }
            // Only on a transition from an ad group back to content is the updated state pushed,
            // using the stored content timeline.
            if (oldPosition.adGroupIndex >= 0 && newPosition.adGroupIndex == -1) {
                // When the group just left is the last one, seekBack is posted on the ad view
                // group.
                if (oldPosition.adGroupIndex == adPlaybackState.adGroupCount - 1) {
                    adViewProvider.adViewGroup?.post {
                        this.seekBack()
                    }
                }
                val adPlaybackStates = ImmutableMap.of(
                    contentTimeline!!.getUidOfPeriod(0), adPlaybackState)
                adsMediaSource.setAdPlaybackStates(adPlaybackStates, contentTimeline!!)
            }
        }
    }

    companion object
}
