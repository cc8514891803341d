// Stand-in for the Google DAI / Video Stitcher sample's ads wrapper, which no registry serves here:
// it requests no stitched stream from the Video Stitcher; the player gets the content's own stream
// from the stream reply it is handed (the backend stand-in's), without ads.
package adhelpers;

import android.content.Context;
import android.view.ViewGroup;

import androidx.media3.common.MediaItem;

import app.ads.ssai.PlaybackController;

import com.welmeren.common.data.models.api.PlayerStream;

public class AdsViewHelper {

    private final AdsPlaybackHelper playbackHelper;
    private String streamUrl;
    private PlayerStream playerStream;
    private ErrorListener errorListener;

    public AdsViewHelper(Context context, AdsPlaybackHelper playbackHelper, ViewGroup adContainer,
                         PlaybackController.AdEventCallback adEventCallback, Listener listener) {
        this.playbackHelper = playbackHelper;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /** Plays the reply's stream, its item tagged with the reply as the app's own items are. */
    public void setPlayerStream(PlayerStream playerStream) {
        this.playerStream = playerStream;
        playbackHelper.play(new MediaItem.Builder().setUri(playerStream.getStreamUrl()).setTag(playerStream).build());
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void detach() {
    }

    public void release() {
    }

    public interface Listener {
    }

    public interface ErrorListener {
        void onError(String message);
    }
}
