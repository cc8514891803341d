package app.playback;

import app.helpers.StringResources;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

/**
 * Show details from the API, with the analytics events that go with viewing them.
 */
public class ShowRepository {

    private final APIDataSource apiDataSource;
    private final AppPreferences appPreferences;
    private final FirebaseAnalytics firebaseAnalytics;
    private final StringResources resources;

    public ShowRepository(APIDataSource apiDataSource, AppPreferences appPreferences, FirebaseAnalytics firebaseAnalytics, StringResources resources) {
        this.apiDataSource = apiDataSource;
        this.appPreferences = appPreferences;
        this.firebaseAnalytics = firebaseAnalytics;
        this.resources = resources;
    }
}
