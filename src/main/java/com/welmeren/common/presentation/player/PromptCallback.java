/*
 * Relays the playback prompt dialog's choices to the fragment: playing on resets the auto-play
 * counter from config and resumes, and exiting finishes the host activity when one is attached.
 */
package com.welmeren.common.presentation.player;

class PromptCallback implements PlaybackPromptDialog.PromptListener {

    final BaseExoPlayerFragment fragment;

    @Override
    public void onPlayRequested() {
        BaseExoPlayerFragment.refreshAutoPlayTimeout(fragment);
        fragment.playerView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public void onExitRequested() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    PromptCallback(BaseExoPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
