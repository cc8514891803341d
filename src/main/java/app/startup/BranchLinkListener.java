/*
 * Keeps the splash activity that BaseSplashActivity.onStart hands to DeepLinkSession.start with
 * this listener.
 */
package app.startup;

import app.deeplinks.BranchLinkManager;

public final class BranchLinkListener implements BranchLinkManager.RegisterViewHandler {
    public final BaseSplashActivity activity;

    public BranchLinkListener(BaseSplashActivity activity) {
        this.activity = activity;
    }
}
