// Stand-in for the Google DAI / Video Stitcher sample's playback helper, which no registry serves
// here: it keeps its enabled flag and its player, and plays the stream it is handed, without ads.
package adhelpers;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class AdsPlaybackHelper {

    private final ExoPlayer player;
    private boolean enabled;

    public AdsPlaybackHelper(Context context, PlayerView playerView, ExoPlayer player) {
        this.player = player;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Puts the stream's item in the player and prepares it. */
    void play(MediaItem item) {
        player.setMediaItem(item);
        player.prepare();
    }
}
