// Stand-in for the NPAW (Youbora) plugin's video analytics session, which no registry serves here:
// it keeps its player adapter and options.
package com.npaw.analytics.video;

import com.npaw.core.options.AnalyticsOptions;
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter;

public class VideoAdapter {

    private final Media3ExoPlayerAdapter playerAdapter;
    private final AnalyticsOptions options;
    private boolean destroyed;

    public VideoAdapter(Media3ExoPlayerAdapter playerAdapter, AnalyticsOptions options) {
        this.playerAdapter = playerAdapter;
        this.options = options;
    }

    public Media3ExoPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public AnalyticsOptions getOptions() {
        return options;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
