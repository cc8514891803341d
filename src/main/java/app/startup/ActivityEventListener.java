package app.startup;

import app.events.Callbacks;

/**
 * Holds the splash activity; it is registered with CallbackHolder in onStart().
 */
public final class ActivityEventListener implements Callbacks.Listener {
    public final BaseSplashActivity activity;

    public ActivityEventListener(BaseSplashActivity activity) {
        this.activity = activity;
    }
}
