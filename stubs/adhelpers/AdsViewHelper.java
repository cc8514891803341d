// Stand-in for the Google DAI / Video Stitcher sample's ads wrapper, which no registry serves here:
// it keeps the stream it is given and requests no ad stream.
package adhelpers;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.ssai.PlaybackController;

import com.welmeren.common.data.models.api.PlayerStream;

public class AdsViewHelper {

    private String streamUrl;
    private PlayerStream playerStream;
    private ErrorListener errorListener;

    public AdsViewHelper(Context context, AdsPlaybackHelper playbackHelper, ViewGroup adContainer,
                         PlaybackController.AdEventCallback adEventCallback, Listener listener) {
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setPlayerStream(PlayerStream playerStream) {
        this.playerStream = playerStream;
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
