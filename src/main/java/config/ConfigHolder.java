/*
 * Turns the app's events into analytics events that carry string, boolean or long parameters, and
 * passes caught errors to crash reporting. The player and ad methods start from a shared bundle
 * holding the item's id and title and then add their own flags, so these events carry the same
 * content keys whenever an item is known. The breadcrumb form of trackScreen builds a path and
 * hands it to the plain form. trackWatchListAdd reads the user id from preferences on each call,
 * and one method reads a feature switch from the app's resources.
 */
package config;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.Breadcrumb;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.List;

/**
 * Sends the app's events to analytics and its caught errors to crash reporting.
 */
public class ConfigHolder {

    private final Application application;
    private final FirebaseAnalytics analytics;
    private final AppPreferences preferences;

    public ConfigHolder(Application application, AppPreferences preferences) {
        this.application = application;
        // The analytics instance is fetched once from the application and reused for every event.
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
        // Recorded as a non-fatal error, so the app keeps running.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void trackWatchListAdd(String uvid, String slug, String type) {
        Bundle params = new Bundle();
        params.putString("content_id", uvid);
        params.putString("content_slug", slug);
        params.putString("content_type", type);
        // Read at call time, so it carries whatever the preferences hold at that moment.
        params.putString("user_id", preferences.getUserId());
        analytics.logEvent("watchlist_add", params);
    }

    /**
     * The item's id and title, for the player's events; null when no item is known.
     */
    private Bundle playbackParams(PlaybackItem item) {
        // With a null item the bundle comes back empty, not null, so callers add their keys to it
        // without a check.
        Bundle params = new Bundle();
        if (item != null) {
            params.putString("content_id", item.getUvid());
            params.putString("content_title", item.getTitle());
        }
        return params;
    }

    public void trackStart(PlaybackItem item, String contentType, String origin, boolean download) {
        Bundle params = playbackParams(item);
        params.putString("content_type", contentType);
        params.putString("origin", origin);
        params.putBoolean("download", download);
        analytics.logEvent("video_start", params);
    }

    public void trackPause(PlaybackItem item, boolean download, boolean exit) {
        Bundle params = playbackParams(item);
        params.putBoolean("download", download);
        params.putBoolean("exit", exit);
        analytics.logEvent("video_pause", params);
    }

    public void trackResume(PlaybackItem item, boolean download) {
        Bundle params = playbackParams(item);
        params.putBoolean("download", download);
        analytics.logEvent("video_resume", params);
    }

    public void trackStop(PlaybackItem item, String contentType, boolean download, boolean playing) {
        Bundle params = playbackParams(item);
        params.putString("content_type", contentType);
        params.putBoolean("download", download);
        params.putBoolean("playing", playing);
        analytics.logEvent("video_stop", params);
    }

    /**
     * The play position in seconds, reported once a second while the player runs.
     */
    public void trackPosition(long position) {
        Bundle params = new Bundle();
        params.putLong("position", position);
        analytics.logEvent("video_position", params);
    }

    public void onAdLoaded(PlaybackItem item, String position, String adId, boolean serverSide) {
        Bundle params = playbackParams(item);
        params.putBoolean("server_side", serverSide);
        analytics.logEvent("ad_loaded", params);
    }

    public void onAdStarted(PlaybackItem item, String position, String adId) {
        Bundle params = playbackParams(item);
        params.putString("ad_position", position);
        params.putString("ad_id", adId);
        analytics.logEvent("ad_start", params);
    }

    public void onAdCompleted(PlaybackItem item, boolean skipped, boolean buffering) {
        Bundle params = playbackParams(item);
        params.putBoolean("skipped", skipped);
        analytics.logEvent("ad_complete", params);
    }

    public void onAdBreakEnded(PlaybackItem item) {
        analytics.logEvent("ad_break_end", playbackParams(item));
    }

    /**
     * A screen was shown; the second argument names where it sits (its screen class).
     */
    public void trackScreen(String title, String screenClass) {
        Bundle params = new Bundle();
        params.putString("screen_name", title);
        params.putString("screen_class", screenClass);
        analytics.logEvent("screen_view", params);
    }

    /**
     * A page of sections was shown, with the breadcrumbs that lead to it.
     */
    public void trackScreen(String title, List<Breadcrumb> breadcrumbs) {
        StringBuilder path = new StringBuilder();
        if (breadcrumbs != null) {
            for (Breadcrumb breadcrumb : breadcrumbs) {
                // Joins the names with slashes, with none before the first. Home, Sport and
                // Football give Home/Sport/Football, and a null or empty list gives an empty path.
                path.append(path.length() > 0 ? "/" : "").append(breadcrumb.getName());
            }
        }
        // The path goes out as the screen_class parameter.
        trackScreen(title, path.toString());
    }

    /**
     * Whether a page with several sections also lists them as a row of links.
     */
    public boolean isSectionNavigationEnabled() {
        // Read from the resources on each call, so the value comes from whichever resource set the
        // device's configuration selects.
        return application.getResources().getBoolean(R.bool.section_navigation_enabled);
    }

    /**
     * A user action on a screen, named by its category and action.
     */
    public void trackEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        // The category becomes the event name and the action becomes its only parameter.
        analytics.logEvent(category, params);
    }
}
