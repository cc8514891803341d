// Stand-in for the app's client-side ad player (pause and banner VAST ads, ZendaVio overlays),
// whose ad services no registry serves here: it loads and plays no ad, so each load reports the
// ads loaded and done at once (the content may play) and there is no postroll; it keeps the
// position and flags it is given.
package app.ads.ssai;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag;
import com.welmeren.common.data.models.api.models.streaming.PauseVastAdTag;

import content.ContentType;

import io.reactivex.subjects.PublishSubject;

public class AdsPlayer {

    public enum State {
        LOADED, LOADING, PREROLL_ENDED, MIDROLL, MIDROLL_ENDED, DONE, POSTROLL, POSTROLL_ENDED,
        AWESOME_ADS_BACK_PRESSED
    }

    public final PublishSubject<State> states = PublishSubject.create();

    private long position;
    private boolean adsPlaying;
    private String contentId;

    public AdsPlayer(FragmentActivity activity, ViewGroup container, FeatureFlagDataSource featureFlags,
                     AppPreferences trackPreferences, YouboraTracker tracker) {
    }

    public void prepare() {
    }

    public void load(String contentId, int duration, ContentType type, PauseVastAdTag pauseAd, BannerVastAdTag bannerAd) {
        this.contentId = contentId;
        states.onNext(State.LOADED);
        states.onNext(State.DONE);
    }

    public void updatePosition(long position) {
        this.position = position;
    }


    public boolean hasPostroll() {
        return false;
    }

    public void playPostroll() {
    }

    public void setAdsPlaying(boolean adsPlaying) {
        this.adsPlaying = adsPlaying;
    }

    public void onPlaybackResumed() {
    }

    public void onPlaybackPaused() {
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
    }

    public void stop() {
    }

    public void destroy() {
    }
}
