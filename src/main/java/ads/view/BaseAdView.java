/*
 * An abstract FrameLayout that receives ad events through AdEventListener and gives subclasses a
 * default for each callback. Break visibility, start, end, resume, pause and banner events go to
 * the matching SsaiListenerDefaults method with this view as the first argument. All other
 * callbacks are empty, so a subclass overrides only the events it handles. The AdListener stored
 * through setAdListener sits in a protected field for subclasses to read.
 */
package ads.view;

import app.ads.ssai.AdEventListener;
import app.ads.ssai.SsaiListenerDefaults;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.models.freewheelconfig.FreewheelVodConfig;
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag;

public abstract class BaseAdView extends FrameLayout implements AdEventListener {

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Null until setAdListener is called; the base class itself never reads it.
     */
    protected AdListener adListener;

    /**
     * Empty in the base class, so a view that does not override it requests nothing and ignores
     * all four arguments.
     */
    public void requestAds(String master, int timeSec, FreewheelVodConfig freewheelConfig, AppPreferences appPreferences) {

    }

    @Override
    public void onAdBreakVisibilityChanged(boolean visible) {
        SsaiListenerDefaults.onAdBreakVisibilityChanged(this, visible);
    }

    @Override
    public void onAdPositionUpdated(long position) {
    }

    @Override
    public void onAdBreakStarted() {
        SsaiListenerDefaults.onAdBreakStarted(this);
    }

    @Override
    public void onAdBreakLoaded() {
    }

    @Override
    public void onAdBreakEnded() {
        SsaiListenerDefaults.onAdBreakEnded(this);
    }

    @Override
    public boolean isAdBreakActive() {
        // Always false here, so a subclass that does not override it never reports a running
        // break.
        return false;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdBreakResumed() {
        SsaiListenerDefaults.onAdBreakResumed(this);
    }

    @Override
    public void onAdBreakCompleted() {
    }

    @Override
    public void onAllAdsCompleted() {
    }

    @Override
    public void onAdEvent(String event) {
    }

    @Override
    public void onAdPause() {
        SsaiListenerDefaults.onAdPause(this);
    }

    public void onAdStarted() {
    }

    public void onAdPaused() {

    }

    public void onAdResumed() {

    }

    public void onAdSkipped() {

    }

    @Override
    public void onBannerAds(BannerVastAdTag event) {
        SsaiListenerDefaults.onBannerAds(this, event);
    }

    public void onAdFailed() {

    }

    /**
     * Declares no methods, so any object can be registered as the listener.
     */
    public interface AdListener {
    }


}
