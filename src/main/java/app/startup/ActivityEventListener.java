package app.startup;

import app.callbacks.CallbackHandler;

/**
 * Holds the splash activity; CallbackHolder checks it in onStart().
 */
public final class ActivityEventListener implements CallbackHandler.Callback {
    public final BaseSplashActivity activity;

    public ActivityEventListener(BaseSplashActivity activity) {
        this.activity = activity;
    }
}
