/*
 * A PlayerViewModel whose inject method hands itself to a PlayerInjector so that the
 * PlayerInjector fills its dependencies.
 */
package com.welmeren.presentation.player;

import app.di2.ActivityComponent;

import com.welmeren.common.presentation.player.PlayerViewModel;

public class PlayerActivity extends PlayerViewModel {

    @Override
    public void inject(ActivityComponent component) {
        ((PlayerInjector) component).injectPlayerActivity(this);
    }
}
