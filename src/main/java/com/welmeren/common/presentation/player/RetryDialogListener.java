package com.welmeren.common.presentation.player;

/**
 * Connects the countdown dialog to the fragment. Dismissal restarts the idle count and calls
 * setPlayWhenReady(true); running out exits the player.
 */
class RetryDialogListener implements CountdownDialog.CountdownListener {
    final BasePlayerFragment fragment;

    RetryDialogListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissRequested() {
        fragment.applyIdleTimeout();
        fragment.playerView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public void onCountdownFinished() {
        fragment.exitPlayer();
    }
}
