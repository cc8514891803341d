// Stand-in for media3's IMA ads loader (media3-exoplayer-ima is not served at the media3 version
// used): it serves no ad, and tells the ads source at once that there are no ad groups, so the
// content plays.
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.UiElement;

import java.io.IOException;
import java.util.Set;

public class ImaAdsLoader implements AdsLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImaAdsLoader() {
    }

    /**
     * The player is dropped here, whereas media3's loader keeps it to follow playback.
     */
    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        handler.post(() -> eventListener.onAdPlaybackState(new AdPlaybackState(adsId)));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    /**
     * The builder ignores its context and every setting, unlike media3's, which passes its UI
     * elements, skip-button focus and ad event listener on to the IMA SDK.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setAdUiElements(Set<UiElement> adUiElements) {
            return this;
        }

        public Builder setFocusSkipButtonWhenAvailable(boolean focus) {
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }
}
