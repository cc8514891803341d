// Stand-in for the Streamroot (peer-assisted delivery) URL resolver, which no registry serves
// here: streams are fetched directly, with the default load control.
package streaming;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

public class StreamUrlResolver {

    public LoadControl getLoadControl() {
        return new DefaultLoadControl();
    }

    public Uri resolveUri(Context context, ExoPlayer player, String streamUrl, String contentId,
                          AdsConfig config, boolean auth) {
        return Uri.parse(streamUrl);
    }

    public void release() {
    }
}
