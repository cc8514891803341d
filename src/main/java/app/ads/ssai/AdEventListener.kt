package app.ads.ssai

import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag

/**
 * Events of the player's ads, for the ad views and controllers over it. Every member has an empty
 * default, so each listener overrides only what it acts on.
 */
interface AdEventListener {
    fun onAdBreakVisibilityChanged(visible: Boolean) {}
    fun onAdPositionUpdated(position: Long) {}
    fun onAdBreakStarted() {}
    fun onAdBreakLoaded() {}
    fun onAdBreakEnded() {}
    fun isAdBreakActive(): Boolean = false
    fun onAdClicked() {}
    fun onAdBreakResumed() {}
    fun onAdBreakCompleted() {}
    fun onAllAdsCompleted() {}
    fun onAdEvent(event: String) {}
    fun onAdPause() {}
    fun onBannerAds(event: BannerVastAdTag) {}
    fun onBannerAds() {}
    fun onSeek(position: Long) {}
    fun onAdSkipped() {}
    fun onMuteChanged() {}
    fun onMuteChangedUnused() {}
    fun shouldIgnore(ignore: Boolean) {}
    fun onAdTagLoaded(adTag: BannerVastAdTag) {}
    fun onCancelled() {}
    fun onAdResume() {}
    fun onAdComplete() {}
    fun release() {}
    fun scheduleHide() {}
    fun destroy() {}
    fun setAdTag(adTag: String) {}
}
