// Stand-in for the NPAW (Youbora) plugin's media3 adapter, which no registry serves here: it keeps
// the player it watches and the playback events fired on it, in order.
package com.npaw.media3.exoplayer;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

public class Media3ExoPlayerAdapter {

    private ExoPlayer player;
    private final List<String> events = new ArrayList<>();

    public Media3ExoPlayerAdapter(Context context, ExoPlayer player) {
        this.player = player;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /** Whether the player is in an ad break, as the plugin reports it. */
    public boolean isExoPlayerPlayingAd() {
        return player != null && player.isPlayingAd();
    }

    public void fireStart() {
        events.add("start");
    }

    public void fireJoin() {
        events.add("join");
    }

    public void fireStop() {
        events.add("stop");
    }

    public void dispose() {
        events.add("dispose");
        player = null;
    }

    /** The events fired, in order: start, join, stop, dispose. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
