package com.welmeren.presentation.player;

import base.BaseView;

/**
 * Injection entry points for player screens; further methods are inherited from BaseView.
 */
public interface PlayerInjector extends BaseView {

    void injectPlayerActivity(PlayerActivity playerActivity);

    void injectTvActivity(ExoPlayerActivityTV exoPlayerActivityTV);

    void injectPlayerControls(PlayerTvFragment playerTvFragment);
}
