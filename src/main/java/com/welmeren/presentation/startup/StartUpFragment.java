/*
 * Startup screen that, once given its component, fills its own fields and immediately starts
 * loading the startup file. The minimum app version it reports comes from the injected loader.
 */
package com.welmeren.presentation.startup;

import app.di2.ActivityComponent;
import landing.LandingComponent;
import app.playback.AuthRepository;
import app.playback.StartupLoader;
import app.startup.BaseStartupPresenter;

public class StartUpFragment extends BaseStartupPresenter {

    StartupLoader presenter;

    AuthRepository injector;

    /**
     * The component must be a LandingComponent, or the cast throws ClassCastException.
     */
    @Override
    public void inject(ActivityComponent component) {
        ((LandingComponent) component).inject(this);
        // Runs only after injection, so presenter and injector are set before anything they are
        // needed for.
        loadStartUpFile();
    }

    @Override
    protected int getMinAppVersion() {
        return presenter.getMinVersion();
    }

    @Override
    protected void onStartupComplete() {

    }

    @Override
    protected void onSettingsApplied() {
    }
}
