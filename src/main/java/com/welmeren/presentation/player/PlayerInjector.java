/*
 * Declares the player feature's injection methods for the player activity, TV activity and TV
 * fragment, in addition to those inherited from BaseView and ActivityComponent.
 */
package com.welmeren.presentation.player;

import app.di2.ActivityComponent;
import app.views.BaseView;

public interface PlayerInjector extends BaseView, ActivityComponent {

    void injectPlayerActivity(PlayerActivity playerActivity);

    void injectTvActivity(ExoPlayerActivityTV exoPlayerActivityTV);

    void injectPlayerControls(PlayerTvFragment playerTvFragment);
}
