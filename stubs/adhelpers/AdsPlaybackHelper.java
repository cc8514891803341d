// Stand-in for the Google DAI / Video Stitcher sample's playback helper, which no registry serves
// here: it keeps its enabled flag and plays no ad.
package adhelpers;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class AdsPlaybackHelper {

    private boolean enabled;

    public AdsPlaybackHelper(Context context, PlayerView playerView, ExoPlayer player) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
