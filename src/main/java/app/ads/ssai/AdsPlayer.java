package app.ads.ssai;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.ads.banner.BannerAdController;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag;
import com.welmeren.common.data.models.api.models.streaming.PauseVastAdTag;

import content.ContentType;

import io.reactivex.subjects.PublishSubject;

import zendavio.PauseAdView;

/**
 * The player's client-side ads: no linear ad is played here, so each load reports the ads loaded
 * and done at once (the content may play) and there is no postroll. The pause ad and the banner
 * ads of the stream are shown over the player's root by PauseAdView and BannerAdController.
 */
public class AdsPlayer {

    public enum State {
        LOADED, LOADING, PREROLL_ENDED, MIDROLL, MIDROLL_ENDED, DONE, POSTROLL, POSTROLL_ENDED,
        AWESOME_ADS_BACK_PRESSED
    }

    public final PublishSubject<State> states = PublishSubject.create();

    private long position;
    private boolean adsPlaying;
    private String contentId;
    private final PauseAdView pauseAdView;
    private final BannerAdController bannerAdController;

    public AdsPlayer(FragmentActivity activity, ViewGroup container, FeatureFlagDataSource featureFlags,
                     AppPreferences trackPreferences, YouboraTracker tracker) {
        PlayerStreamLoader streamLoader = SSApplication.getAppComponent(activity).playerStreamLoader();
        pauseAdView = new PauseAdView(activity, container, streamLoader);
        bannerAdController = new BannerAdController(activity, container, streamLoader);
    }

    public void prepare() {
    }

    public void load(String contentId, int duration, ContentType type, PauseVastAdTag pauseAd, BannerVastAdTag bannerAd) {
        this.contentId = contentId;
        if (pauseAd != null && pauseAd.getVast() != null) pauseAdView.setAdTag(pauseAd.getVast());
        if (bannerAd != null) bannerAdController.onAdTagLoaded(bannerAd);
        states.onNext(State.LOADED);
        states.onNext(State.DONE);
    }

    public void updatePosition(long position) {
        this.position = position;
        bannerAdController.onSeek(position);
    }


    public boolean hasPostroll() {
        return false;
    }

    public void playPostroll() {
    }

    public void setAdsPlaying(boolean adsPlaying) {
        this.adsPlaying = adsPlaying;
    }

    /** Takes the pause ad away (the next pause loads a new one) and lets banners show again. */
    public void onPlaybackResumed() {
        pauseAdView.destroy();
        pauseAdView.onAdComplete();
        bannerAdController.shouldIgnore(false);
    }

    /** Loads the pause ad a moment after the pause, and hides any banner while paused. */
    public void onPlaybackPaused() {
        pauseAdView.onAdResume();
        bannerAdController.shouldIgnore(true);
    }

    public void onSeek() {
    }

    public void onSeekStarted() {
    }

    public void onSeekMoved() {
    }

    public void onSeekStopped() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void reset() {
        bannerAdController.onCancelled();
    }

    public void stop() {
    }

    public void destroy() {
        pauseAdView.destroy();
        bannerAdController.onAdSkipped();
    }
}
