/*
 * Wraps a content MediaSource in a ServerSideAdInsertionMediaSource and turns ad pods reported by
 * a server into server-side inserted ad groups, with one ad per period. When the wrapped source
 * first reports a timeline, every period gets an empty AdPlaybackState and the ad list is fetched
 * once. The response marks the matching periods as one-ad groups and republishes the states. As a
 * Player.Listener, the class follows period changes to send ad start, completion and break-end
 * events, mark ads it has left as played, and show or remove an overlay with close, click-through,
 * count, countdown and progress. The steps share periodsByIndex, adsByPosition and the offset
 * between player period indices and ad keys, so ad periods are recognised only after the fetch
 * completes.
 */
package app.ads.ssai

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
import com.google.common.collect.ImmutableMap
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.models.api.PlayerStream
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings
import com.welmeren.common.data.repositories.AmazonSsaiAd
import com.welmeren.common.data.repositories.AmazonSsaiAdsResponse
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar
import com.welmeren.common.presentation.player.model.PlaybackItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import config.ConfigHolder
import app.helpers.AppUtils
import app.helpers.StringResources
import app.playback.PlayerStreamLoader
import app.res.AppStrings
import app.res.LayoutIds
import app.res.ViewIds
import java.util.concurrent.TimeUnit
import zendavio.ZendaVioDialog

/**
 * The constructor must run on a thread with a Looper, because the handler field asserts
 * Looper.myLooper() is non-null. The player listener is registered at construction and again in
 * prepareSource, posted to the player's application looper.
 */
internal class SsaiAdMediaSource(
    mediaSource: MediaSource,
    private val player: Player,
    private val adViewProvider: AdViewProvider,
    private val streamRepository: PlayerStreamLoader,
    private val resourceProvider: StringResources,
    private val sharedPrefDataSource: AppPreferences,
    private val amazonSsaiVodSettings: AmazonSsaiVodSettings,
    private val analyticsManager: ConfigHolder,
    private val playbackItem: PlaybackItem?,
    private val userAgent: String,
    private val amazonSsaiPeriodIndexListener: AdIndexHolder
) : MediaSource, Player.Listener {

    companion object {
        private val TAG = SsaiAdMediaSource::class.java.simpleName
    }

    /**
     * Guards loadAds so the ad list is requested at most once per instance, even though timeline
     * updates keep arriving until a response is stored.
     */
    private var initialized = false
    /**
     * Amount added to every ad key by shiftAdPositions. It is subtracted again when a played ad is
     * marked, because periodsByIndex keeps the unshifted keys.
     */
    private var periodOffset = 0
    /**
     * Set after the first non-empty response, so the shift is tried only once, whether or not
     * shiftAdPositions actually moved the keys.
     */
    private var offsetApplied = false

    /**
     * Latest timeline from the wrapped source; every setAdPlaybackStates call here asserts it is
     * non-null.
     */
    private var contentTimeline: Timeline? = null
    /**
     * Stays null until the fetch answers, or until loadAds finds no PlayerStream tag. Once set,
     * onContentTimelineUpdated stops rebuilding the per-period states.
     */
    private var adsResponse: AmazonSsaiAdsResponse? = null
    private val adLoadDisposables = CompositeDisposable()
    /**
     * Holds the 500 ms overlay ticker subscription. It is cleared whenever the overlay is rewired
     * or removed, and when the source is released.
     */
    private val clickDisposables = CompositeDisposable()
    /**
     * AdPlaybackState for each period, first keyed by period uid. onAdsResponse reads and writes
     * it with integer ad indices, so an ad is applied only where a period uid equals that integer.
     */
    private var periodsByIndex: MutableMap<Any, AdPlaybackState> = mutableMapOf()
    /**
     * Bound to the constructing thread's looper and used only to auto-hide the ad controls, so
     * clearing all its callbacks cancels just that timer.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Recreated for each ad that is entered; the progress ticker feeds it player positions.
     */
    private var beaconTracker: SsaiBeaconTracker? = null
    /**
     * Ad for each period key, counted after subtracting the untagged playlist items and moved by
     * periodOffset.
     */
    private var adsByPosition: MutableMap<Int, AmazonSsaiAd?> = mutableMapOf()

    /**
     * -1 before the first discontinuity, null when no ad is playing, otherwise the position of the
     * last started ad inside its pod.
     */
    private var lastAdIndex: Int? = -1

    /**
     * Property initializers run in textual order, so the updater exists before the wrapping source
     * that calls it is built.
     */
    private val timelineProvider = createTimelineProvider()
    private val adsMediaSource = ServerSideAdInsertionMediaSource(mediaSource, timelineProvider)

    /**
     * Init blocks run after the initializers above them, so the listener is added only once
     * adsMediaSource exists.
     */
    init {
        player.addListener(this)
    }

    /**
     * Adapts onContentTimelineUpdated to the updater interface that the ad-insertion source calls
     * whenever the wrapped content timeline refreshes.
     */
    private fun createTimelineProvider(): ServerSideAdInsertionMediaSource.AdPlaybackStateUpdater {
        return ServerSideAdInsertionMediaSource.AdPlaybackStateUpdater { contentTimeline -> onContentTimelineUpdated(contentTimeline) }
    }

    /**
     * Returns true, and rebuilds every period's default state, only while no ad response is
     * stored; each state uses period 0's uid as its ads id. In media3 a true result holds back the
     * refreshed timeline until setAdPlaybackStates is called, which onAdsResponse or
     * onAdsLoadError does. Later refreshes return false and keep the ad groups already set.
     */
    private fun onContentTimelineUpdated(contentTimeline: Timeline): Boolean {
        this.contentTimeline = contentTimeline
        if (adsResponse == null) {
            val adsId = contentTimeline.getUidOfPeriod(0)
            val periodsBuilder: ImmutableMap.Builder<Any, AdPlaybackState> = ImmutableMap.builder()
            for (i in 0 until this.contentTimeline!!.periodCount) {
                val uid = contentTimeline.getUidOfPeriod(i)
                val period = AdPlaybackState(adsId)
                periodsBuilder.put(uid, period)
                periodsByIndex[uid] = period
            }
            if (!initialized) {
                initialized = true
                loadAds()
            }
            return true
        }
        return false
    }

    /**
     * Copies the mutable map into the immutable form that setAdPlaybackStates takes, keeping
     * iteration order. The keys are already unique, so the builder never meets duplicates.
     */
    private fun buildAdTimeline(periodsByIndex: Map<Any, AdPlaybackState>): ImmutableMap<Any, AdPlaybackState> {
        val periodsBuilder = ImmutableMap.builder<Any, AdPlaybackState>()
        for ((key, value) in periodsByIndex) {
            periodsBuilder.put(key, value)
        }
        return periodsBuilder.build()
    }

    /**
     * Inflates with no parent, so the layout root's layout parameters are not applied; updateAdUi
     * adds the result to the ad view group.
     */
    private fun inflateAdView(context: Context): View {
        return LayoutInflater.from(context).inflate(LayoutIds.adOverlay, null)
    }

    /**
     * Counts playlist items whose local configuration has no tag, including items with no local
     * configuration at all. The count is subtracted from player period indices to get ad keys.
     * Example: two untagged items ahead of this tagged one give 2.
     */
    private fun countContentItems(): Int {
        var contentItemsCount = 0
        for (i in 0 until player.mediaItemCount) {
            val item: MediaItem = player.getMediaItemAt(i)
            if (item.localConfiguration?.tag == null) {
                contentItemsCount++
            }
        }
        return contentItemsCount
    }

    /**
     * Skips when no ads are mapped or the offset is not above the holder's adIndex. Otherwise it
     * records the offset and rebuilds the map with every key moved; an offset of 5 turns keys 0, 1
     * and 3 into 5, 6 and 8.
     */
    private fun shiftAdPositions(offset: Int) {
        if (adsByPosition.keys.isEmpty() || offset <= amazonSsaiPeriodIndexListener.adIndex)
            return
        periodOffset = offset
        val map = mutableMapOf<Int, AmazonSsaiAd?>()
        for ((key, value) in adsByPosition) {
            val newKey = key + offset
            map[newKey] = value
        }
        adsByPosition = map
    }

    /**
     * Removes every child of the ad view group, not only the overlay; releaseSource posts this
     * call.
     */
    private fun clearAdView(ssai: SsaiAdMediaSource) {
        ssai.adViewProvider.adViewGroup!!.removeAllViews()
    }

    /**
     * Fetches ads only when the item's tag is a PlayerStream with a non-empty tracking URL,
     * working on the IO scheduler and delivering results on the main thread. Without such a tag an
     * empty response is stored, which stops further rebuilds of the defaults. With the tag but an
     * empty URL, nothing is stored and no states are published.
     */
    private fun loadAds() {
        if (mediaItem.localConfiguration != null && mediaItem.localConfiguration!!.tag is PlayerStream) {
            val playerStream = mediaItem.localConfiguration!!.tag as PlayerStream
            if (!TextUtils.isEmpty(playerStream.amazonSsaiConfig
                    .session.trackingUrl)
            ) {
                // Drops any earlier request before subscribing.
                adLoadDisposables.clear()
                adLoadDisposables.add(
                    streamRepository.getAmazonSsaiAds(
                        playerStream.amazonSsaiConfig
                            .prefixUrl,
                        playerStream.amazonSsaiConfig
                            .session.trackingUrl
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ r ->
                            onAdsResponse(
                                this,
                                r
                            )
                        }, { t -> onAdsLoadError(this, t) })
                )
            }
        } else {
            adsResponse = AmazonSsaiAdsResponse(emptyList())
        }
    }

    /**
     * Null responses count as empty. Before each pod the index advances once, leaving one content
     * period, and each ad then takes the next index. Example: pods at 0 s with two ads and at 600
     * s with one ad give keys 0 and 1, skip 2 for content, and use 3. When the first pod starts
     * later, period 0 stays content and the ads start at key 1.
     */
    private fun onAdsResponse(ssai: SsaiAdMediaSource, response: AmazonSsaiAdsResponse?) {
        var response: AmazonSsaiAdsResponse? = response
        if (response == null) {
            response = AmazonSsaiAdsResponse(emptyList())
        }

        ssai.adsResponse = response

        // A pod starting at 0s takes the first period, so numbering starts one lower
        var adIndex = if (ssai.adsResponse!!.avails.isNotEmpty()
            && ssai.adsResponse!!.avails[0].startTimeInSeconds == 0.0
        ) -1 else 0
        for (i in ssai.adsResponse!!.avails.indices) {
            adIndex++
            for (j in ssai.adsResponse!!.avails[i].ads.indices) {
                // When no state exists under the key, the ad is left out but still uses up its
                // index. Durations are converted from seconds to microseconds; 15.5 s becomes
                // 15,500,000.
                val defaultPeriod = ssai.periodsByIndex[adIndex]
                if (defaultPeriod != null) {
                    // Turn the period into a server-side inserted ad group carrying this ad's duration
                    ssai.periodsByIndex[adIndex] = defaultPeriod
                        .withNewAdGroup(0, 0L)
                        .withIsServerSideInserted(0, true)
                        .withAdCount(0, 1)
                        .withContentResumeOffsetUs(0, 0)
                        .withAdDurationsUs(0,
                            (ssai.adsResponse!!.avails[i].ads[j].durationInSeconds * 1000000).toLong()
                        )
                    ssai.adsByPosition[adIndex] = ssai.adsResponse!!.avails[i]
                        .ads[j]
                }
                adIndex++
            }
        }
        // Shifts the ad keys by the player's current period index minus the number of untagged playlist
        // items, once per instance.
        if (!ssai.offsetApplied && ssai.adsByPosition.isNotEmpty()) {
            val contentItems = ssai.countContentItems()
            // Example: current period 7 with two untagged items gives an offset of 5, which is
            // applied only if it is above the holder's adIndex.
            ssai.shiftAdPositions(ssai.player.currentPeriodIndex - contentItems)
            ssai.offsetApplied = true
        }
        // Reports the index just past the highest ad period, when any ad is mapped.
        ssai.adsByPosition.keys.maxOrNull()?.let { ssai.amazonSsaiPeriodIndexListener.adIndex = it + 1 }
        // Publishing relies on contentTimeline, which onContentTimelineUpdated stored before it
        // called loadAds.
        ssai.adsMediaSource.setAdPlaybackStates(ssai.buildAdTimeline(ssai.periodsByIndex), ssai.contentTimeline!!)
    }

    /**
     * Publishes the default states, which carry no ad groups, so the content plays without ads.
     */
    private fun onAdsLoadError(ssai: SsaiAdMediaSource, e: Throwable) {
        ssai.adsMediaSource.setAdPlaybackStates(ssai.buildAdTimeline(ssai.periodsByIndex), ssai.contentTimeline!!)
        e.printStackTrace()
    }

    /**
     * In an ad group, this creates a fresh beacon tracker for the ad, makes sure the overlay
     * exists, wires its controls and restarts the 500 ms progress ticker. Outside an ad group the
     * ticker stops and the overlay is removed.
     */
    private fun updateAdUi(oldAdGroupIndex: Int, newAdGroupIndex: Int, newPeriodIndex: Int) {

        // The index passed in is compared directly with the keys, so a period with no mapped ad
        // still gets the overlay, but without ad data.
        val ad = adsByPosition[newPeriodIndex]

        if (newAdGroupIndex >= 0) {
            // A null ad keeps the previous tracker, but the ticker checks the ad before firing
            // beacons.
            if (ad != null) {
                beaconTracker = SsaiBeaconTracker(
                    ad.beacons.toMutableList(),
                    500L,
                    this.sharedPrefDataSource,
                    this.userAgent
                )
            }
            if (oldAdGroupIndex != -1) {
                clickDisposables.clear()
            }
            // Inflates the overlay only once; later ad groups reuse it and only rewire its
            // listeners.
            if (adViewProvider.adViewGroup!!.findViewById<View>(ViewIds.adOverlay) == null) {
                adViewProvider.adViewGroup!!.addView(inflateAdView(adViewProvider.adViewGroup!!.context))
            }

            val timerView = adViewProvider.adViewGroup!!.findViewById<TextView>(ViewIds.adTimer)
            val progressBar = adViewProvider.adViewGroup!!.findViewById<AnimateHorizontalProgressBar>(ViewIds.adProgressBar)

            val adControlView = adViewProvider.adViewGroup!!.findViewById<View>(ViewIds.adControls)
            val adCloseView = adViewProvider.adViewGroup!!.findViewById<View>(ViewIds.adClose)
            val adOverlay = adViewProvider.adViewGroup!!.findViewById<ViewGroup>(ViewIds.adOverlay)
            val videoAdsCountInfoLabel = adViewProvider.adViewGroup!!.findViewById<TextView>(ViewIds.adClickThrough)

            // Close finishes the hosting Activity instead of only hiding the overlay.
            adCloseView.setOnClickListener { e: View -> onCloseClicked(this, e) }

            videoAdsCountInfoLabel?.text = resourceProvider.getString(AppStrings.adClickThrough)

            val clickUrl = ad?.beacons?.find { e ->
                e.eventType == "clickThrough"
            }?.beaconUrls?.firstOrNull()
            // The label shows only when the first clickThrough beacon has a non-blank first URL
            // and AppUtils.isNotTelevision returns false.
            if (clickUrl != null && clickUrl.isNotBlank() && !AppUtils.isNotTelevision(resourceProvider.getContext())) {
                videoAdsCountInfoLabel?.visibility = View.VISIBLE
                videoAdsCountInfoLabel?.setOnClickListener { e: View -> onAdClicked(this, clickUrl, e) }
            } else {
                videoAdsCountInfoLabel?.visibility = View.GONE
            }

            // Tapping anywhere on the overlay toggles the controls.
            adOverlay.setOnClickListener { e: View ->
                toggleAdControls(
                    adCloseView,
                    adControlView,
                    this,
                    e
                )
            }

           // The bar shows only when the setting is exactly true and AppUtils.isNotTelevision
           // returns false; a null setting hides it.
           if(amazonSsaiVodSettings.adsProgressBarEnabled == true && !AppUtils.isNotTelevision(progressBar.context) ) {
               progressBar.visibility = View.VISIBLE
               progressBar.setAnimDuration(600)
               progressBar.setAnimInterpolator(LinearInterpolator())
               progressBar.progressTintList = ColorStateList.valueOf(amazonSsaiVodSettings.adProgressBarColour())
            } else {
               progressBar.visibility = View.GONE
            }

            // Clears any previous ticker so only one runs. The interval fires at once, then every
            // 500 ms on the main thread, and captures this ad and these views.
            this@SsaiAdMediaSource.clickDisposables.clear()
            this@SsaiAdMediaSource.clickDisposables.add(
                Observable.interval(
                    0,
                    500,
                    TimeUnit.MILLISECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { e: Long ->
                        updateAdProgress(
                            this,
                            ad,
                            progressBar,
                            timerView,
                            e
                        )
                    }
            )

            return
        }
        clickDisposables.clear()
        adViewProvider.adViewGroup!!.removeAllViews()
    }

    /**
     * Visibility is decided by the close view alone. If it is hidden, both controls are shown and
     * the 5 s auto-hide restarts; otherwise both are hidden at once, and a pending hide later
     * finds them already hidden.
     */
    private fun toggleAdControls(
        adCloseView: View,
        adControlView: View,
        ssai: SsaiAdMediaSource,
        e: View
    ) {
        if (adCloseView.visibility == View.GONE) {
            adControlView.visibility = View.VISIBLE
            adCloseView.visibility = View.VISIBLE
            // Cancels an earlier hide, so repeated taps extend the 5 s window.
            ssai.handler.removeCallbacksAndMessages(null)
            ssai.handler.postDelayed(
                { hideAdControls(adControlView, adCloseView) },
                5 * 1000
            )
            return
        }
        adControlView.visibility = View.GONE
        adCloseView.visibility = View.GONE
    }

    private fun hideAdControls(adControlView: View, adCloseView: View) {
        adControlView.visibility = View.GONE
        adCloseView.visibility = View.GONE
    }

    /**
     * Each tick finds the first pod that contains the ad. If none does, the bar and text are left
     * as they are.
     */
    private fun updateAdProgress(
        ssai: SsaiAdMediaSource,
        ad: AmazonSsaiAd?,
        progressBar: AnimateHorizontalProgressBar,
        clockView: TextView,
        e: Long?
    ) {
        val pod = ssai.adsResponse?.avails?.find { r -> r.ads.contains(ad) }
        // This is the whole pod's duration, not the current ad's, so the bar and the countdown
        // cover the entire pod.
        val adDuration: Double? = pod?.durationInSeconds
        val adIndex: Int? = pod?.ads?.let { it.indexOf(ad) }

        if (ad != null) {
            // Beacons are checked against the player's current position on every tick.
            ssai.beaconTracker?.fireDueBeacons(ssai.player.currentPosition)
        }

        if (adDuration != null) {
            // Truncates to whole seconds before scaling; 30.7 s gives a max of 30000.
            progressBar.max = adDuration.toInt() * 1000
        }

        if (adIndex != null) {
            var duration = 0.0
            for (i in 0 until adIndex) {
                duration += pod!!.ads[i].durationInSeconds
            }
            // Position within the whole pod: earlier ads plus the position in the current one
            val playerPosition: Double =
                ((duration * 1000).toLong() + ssai.player.currentPosition).toDouble()
            progressBar.cancelAnimation()
            // Example: two 15 s ads, 4000 ms into the second, give 15000 + 4000 = 19000 out of
            // 30000.
            progressBar.setProgressWithAnim(playerPosition.toInt())
            val builder = SpannableStringBuilder()
            // Each text part needs its setting to be exactly true. The count reads adIndex + 1 of
            // the pod size, the separator appears only with both settings, and the countdown comes
            // last.
            if (ssai.amazonSsaiVodSettings.adsCountEnabled == true)
                builder.append(
                    ssai.resourceProvider.getFormattedString(
                        AppStrings.adCount,
                        adIndex + 1,
                        pod!!.ads.size
                    )
                )
            if (ssai.amazonSsaiVodSettings.adsCountEnabled == true && ssai.amazonSsaiVodSettings.adsCountdownTimeEnabled == true)
                builder.append(" " + ssai.resourceProvider.getString(AppStrings.adCountSeparator) + " ")
            if (ssai.amazonSsaiVodSettings.adsCountdownTimeEnabled == true && adDuration != null) {
                builder.append(ssai.resourceProvider.getString(AppStrings.adCountdown))
                // Remaining time subtracts the whole seconds elapsed in the pod, e.g. 30 − 19 =
                // 11, shown as 00:11. The bold span covers the appended text, including its
                // leading space.
                builder.append(
                    " " + DateUtils.formatElapsedTime(
                        (adDuration - TimeUnit.MILLISECONDS.toSeconds(
                            playerPosition.toLong()
                        )).toLong()
                    ), StyleSpan(Typeface.BOLD), 0
                )
            }
            clockView.text = builder
        }
    }

    /**
     * Finishes the hosting Activity when the ad view group's context is one; otherwise does
     * nothing.
     */
    private fun onCloseClicked(ssai: SsaiAdMediaSource, e: View?) {
        if (ssai.adViewProvider.adViewGroup?.context is Activity) {
            (ssai.adViewProvider.adViewGroup?.context as Activity).finish()
        }
    }

    /**
     * Pauses first. The dialog and its result listener are set up only for a FragmentActivity
     * context, so with any other context playback stays paused.
     */
    private fun onAdClicked(ssai: SsaiAdMediaSource, url: String?, e: View?) {
        ssai.player.pause()
        if (ssai.adViewProvider.adViewGroup!!.context is FragmentActivity) {
            // A result under the key adWebview resumes playback through onWebviewClosed.
            ZendaVioDialog.newInstance(
                ssai.adViewProvider.adViewGroup!!.context as FragmentActivity,
                url = url
            ).setFragmentResultListener("adWebview") { requestKey, result ->
                onWebviewClosed(
                    this@SsaiAdMediaSource,
                    requestKey,
                    result
                )
            }
        }
    }

    /**
     * Ignores the key and bundle; any result resumes playback.
     */
    private fun onWebviewClosed(ssai: SsaiAdMediaSource, requestKey: String, result: Bundle) {
        ssai.player.play()
    }

    /**
     * Acts only while this source's item is current. It converts the period index to an ad key,
     * finds the ad's pod and its position in it, and classifies the move against lastAdIndex; the
     * first matching case wins.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (mediaItem == player.currentMediaItem) {
            val contentItemsCount = countContentItems()
            val newPeriodIndex: Int = newPosition.periodIndex - contentItemsCount
            val ad = adsByPosition[newPeriodIndex]
            val adPod = adsResponse?.avails?.find { r -> r.ads.contains(ad) }
            val adIndex = adPod?.ads?.let { it.indexOf(ad) }
            val wasNoAdPlaying = lastAdIndex == -1 && adIndex == null
            val isAdRuntimePresent = lastAdIndex == null && (adIndex ?: -1) > -1
            val isAdPodFinished = (lastAdIndex ?: -1) > -1 && adIndex == null
            val isNewAdPodIndex = (lastAdIndex ?: -1) > -1 && (adIndex ?: -1) > 0 && lastAdIndex != adIndex
            val isAdPodFinalIndex = (lastAdIndex ?: -1) > -1 && lastAdIndex == adIndex

            // Example: content, then ad 0 and ad 1 of a pod, then content gives null, started (0),
            // started (1), pod finished (null). Ad 0 followed by ad 0 of another pod counts as
            // completion, since isNewAdPodIndex needs a position above 0. While lastAdIndex is
            // still -1, landing on an ad matches no case.
            if (wasNoAdPlaying) {
                Log.d(TAG, "SSAI DASH Initial ad load.")
                lastAdIndex = null
            } else if (isAdRuntimePresent || isNewAdPodIndex) {
               Log.d(TAG, "SSAI DASH Ad Started.")
               analyticsManager.onAdStarted(
                  playbackItem,
                  AdTypes.AdPosition.MIDROLL.key,
                  ad?.vastAdId
                  )
               lastAdIndex = adIndex
           } else if (isAdPodFinalIndex) {
               Log.d(TAG, "SSAI DASH Ad finished.")
               analyticsManager.onAdCompleted(null,
                   false,
                   false
               )
               lastAdIndex = adIndex
           } else if(isAdPodFinished) {
               Log.d(TAG, "SSAI DASH Ad pod finished.")
               lastAdIndex = null
               analyticsManager.onAdBreakEnded(null)
           }

            // Overlay decisions use the player's ad group indices, independent of the analytics
            // cases above.
            updateAdUi(
                oldAdGroupIndex = oldPosition.adGroupIndex,
                newAdGroupIndex = newPosition.adGroupIndex,
                newPeriodIndex = newPeriodIndex
            )

            // After leaving an ad group, or moving between ad groups, the entry of the period that
            // was left (its index − periodOffset) is updated and all states are republished.
            if ((newPosition.adGroupIndex == -1 && oldPosition.adGroupIndex >= 0)
                || (newPosition.adGroupIndex >= 0 && oldPosition.adGroupIndex >= 0)
            ) {
                // Example: old period 8, two untagged items and offset 5 give key 1, the unshifted
                // key used in periodsByIndex.
                val index = oldPosition.periodIndex - contentItemsCount - periodOffset
                val defaultPeriod = periodsByIndex[index]
                if (defaultPeriod != null) {
                    // Marks the single ad of group 0 as played.
                    periodsByIndex[index] = defaultPeriod.withPlayedAd(0, 0)
                }
                adsMediaSource.setAdPlaybackStates(buildAdTimeline(periodsByIndex), contentTimeline!!)
            }
        }
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Reacts only when the first flag in the event set is EVENT_TIMELINE_CHANGED.
        if (events.get(0) == Player.EVENT_TIMELINE_CHANGED) {
            if (mediaItem == player.currentMediaItem) {
                val indexOfScheduledAd = 0
                // When the current period index is 0 and an ad sits at key 0, the overlay is shown
                // as if entering ad group 0 from content.
                if (player.currentPeriodIndex == indexOfScheduledAd
                    && adsByPosition[indexOfScheduledAd] != null) {
                    updateAdUi(-1, 0, 0)
                }
            }
        }
    }

    /**
     * Releases the wrapped source and cancels the fetch, the ticker and the auto-hide. View
     * cleanup is posted to the ad view group, and listener removal to the player's application
     * looper.
     */
    override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.releaseSource(caller)
        adLoadDisposables.clear()
        clickDisposables.clear()
        handler.removeCallbacksAndMessages(null)
        adViewProvider.adViewGroup?.post { clearAdView(this) }
        Handler(player.applicationLooper).post { player.removeListener(this) }
    }

    /**
     * Item of the wrapped source. loadAds reads its tag, and the listener callbacks compare it
     * with the player's current item.
     */
    override fun getMediaItem(): MediaItem {
        return adsMediaSource.mediaItem
    }

    /**
     * Periods come from the ad-insertion wrapper, so they follow the states last passed to
     * setAdPlaybackStates.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        return adsMediaSource.createPeriod(id, allocator, startPositionUs)
    }

    override fun prepareSource(
        caller: MediaSource.MediaSourceCaller,
        mediaTransferListener: TransferListener?,
        playerId: PlayerId
    ) {
        adsMediaSource.prepareSource(caller, mediaTransferListener, playerId)
        // Posted like the removal in releaseSource, so preparing again after a release restores
        // the callbacks.
        Handler(player.applicationLooper).post { player.addListener(this) }
    }

    /**
     * This method and the remaining overrides forward to the wrapper unchanged.
     */
    override fun maybeThrowSourceInfoRefreshError() {
        adsMediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        adsMediaSource.removeDrmEventListener(eventListener)
    }

    override fun isSingleWindow(): Boolean {
        return adsMediaSource.isSingleWindow
    }

    override fun getInitialTimeline(): Timeline? {
        return adsMediaSource.initialTimeline
    }

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        adsMediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun enable(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.enable(caller)
    }

    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        adsMediaSource.addEventListener(handler, eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        adsMediaSource.removeEventListener(eventListener)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        adsMediaSource.releasePeriod(mediaPeriod)
    }

    override fun disable(caller: MediaSource.MediaSourceCaller) {
        adsMediaSource.disable(caller)
    }
}
