package config;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welmeren.common.data.datasources.AppPreferences;

/**
 * Sends the app's events to analytics and its caught errors to crash reporting.
 */
public class ConfigHolder {

    private final FirebaseAnalytics analytics;
    private final AppPreferences preferences;

    public ConfigHolder(Application application, AppPreferences preferences) {
        this.analytics = FirebaseAnalytics.getInstance(application);
        this.preferences = preferences;
    }

    /**
     * Reports go out under the device's advertising id once it is known.
     */
    public void setGaid(String gaid) {
        analytics.setUserProperty("gaid", gaid);
    }

    public void notifyDownloadCompleted(String title, String subtitle, String tileTitle) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("subtitle", subtitle);
        params.putString("tile_title", tileTitle);
        analytics.logEvent("download_completed", params);
    }

    public void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void trackWatchListAdd(String uvid, String slug, String type) {
        Bundle params = new Bundle();
        params.putString("content_id", uvid);
        params.putString("content_slug", slug);
        params.putString("content_type", type);
        params.putString("user_id", preferences.getUserId());
        analytics.logEvent("watchlist_add", params);
    }
}
