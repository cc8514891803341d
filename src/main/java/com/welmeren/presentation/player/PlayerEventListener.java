package com.welmeren.presentation.player;

import androidx.media3.common.Player;

// Shows the external product overlay once the player is ready, then stops listening.
class PlayerEventListener implements Player.Listener {
    final PlayerTvFragment fragment;
    final Player player;

    PlayerEventListener(PlayerTvFragment fragment, Player player) {
        this.fragment = fragment;
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Any state other than STATE_READY is ignored. onPlaybackReady runs before removeListener(this).
        if (playbackState == Player.STATE_READY) {
            fragment.onPlaybackReady();
            player.removeListener(this);
        }
    }
}
