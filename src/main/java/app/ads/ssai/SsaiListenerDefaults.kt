/*
 * Supplies default handlers for AdEventListener callbacks: every method here does nothing, and
 * shouldIgnore returns false. @JvmStatic exposes each as a static method on SsaiListenerDefaults,
 * so Java callers can invoke them without the object instance.
 */
package app.ads.ssai

import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag

object SsaiListenerDefaults {

    @JvmStatic
    fun onAdSkipped(listener: AdEventListener) {}

    @JvmStatic
    fun onSeek(listener: AdEventListener, adLength: Long) {}

    /**
     * Returning false means listeners using this default never ask for events to be ignored.
     */
    @JvmStatic
    fun shouldIgnore(listener: AdEventListener): Boolean = false

    @JvmStatic
    fun onMuteChanged(listener: AdEventListener, mute: Boolean) {}

    @JvmStatic
    fun onAdTagLoaded(listener: AdEventListener, adTag: String) {}

    @JvmStatic
    fun onBannerAds(listener: AdEventListener, bannerAds: BannerVastAdTag) {}

    @JvmStatic
    fun onAdStart(listener: AdEventListener) {}

    @JvmStatic
    fun onAdComplete(listener: AdEventListener) {}

    @JvmStatic
    fun onAdResume(listener: AdEventListener) {}

    @JvmStatic
    fun onAdPause(listener: AdEventListener) {}

    @JvmStatic
    fun onAdBreakVisibilityChanged(listener: AdEventListener, visible: Boolean) {}

    @JvmStatic
    fun onAdBreakStarted(listener: AdEventListener) {}

    @JvmStatic
    fun onAdBreakEnded(listener: AdEventListener) {}

    @JvmStatic
    fun onAdBreakResumed(listener: AdEventListener) {}
}
