/*
 * Provider methods for the application graph, several of which take values straight from the
 * SSApplication passed in. From it come the API key, the client id handed out as the user agent,
 * the device id from its preferences and its application context. The Room database, the analytics
 * instance and the playback controller are also built here. The controller takes its user agent
 * from a feature flag.
 */
package app.di3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.webkit.WebView;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.ContextDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.room.AppDatabase;

import app.events.StreamEventListener;

import app.profile.ProfileSource;
import app.profile.ProfileSourceConfig;

import app.lifecycle.ApplicationLifecycle;

import app.ads.ssai.PlaybackController;
import app.download.DownloadRepository;
import app.helpers.InstallationId;
import app.helpers.StringResources;
import app.helpers.SystemServices;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.SSApplication;
import config.FeatureFlag;

import config.ConfigHolder;

import dao.AppDao;

public class AppModule {
    /**
     * The application instance that the app-level values here are read from; application() also
     * returns it as the Application.
     */
    private SSApplication componentProvider;

    public AppModule(SSApplication componentProvider) {
        this.componentProvider = componentProvider;
    }

    String apiKey() {
        return componentProvider.getApiKey();
    }

    /**
     * The start-up file's URL (the app's client id): StartupLoader loads it first.
     */
    String userAgent() {
        // Returns the application's client id; UserAgentProvider hands this same value out as the
        // user agent string and throws if it is null.
        return componentProvider.getClientId();
    }

    String deviceId(Context context) {
        return componentProvider.preferences.getDeviceId();
    }

    String installationId(Context context) {
        return InstallationId.getInstallationId(context);
    }

    /**
     * The AppDao handed out is the download DAO of the database passed in.
     */
    AppDao appDao(AppDatabase database) {
        return database.getDownloadDao();
    }

    /**
     * Opens the Room database file named stream-database; each call builds a new database object.
     */
    AppDatabase appDatabase(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, "stream-database")
                .addMigrations(new Migration(1, 2) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE downloaded_videos ADD youboraAnalytics TEXT;");
                    }
                })
                .build();

    }

    Application application() {
        return componentProvider;
    }

    ContextDataSource contextDataSource(Context context) {
        return new ContextDataSource(context);
    }

    ClientConfigDataSource clientConfigDataSource(StringResources resources, AppPreferences appPreferences) {
        return new ClientConfigDataSource(resources, appPreferences);
    }

    /**
     * Callers get the application context, never an Activity context.
     */
    Context context() {
        return componentProvider.getApplicationContext();
    }

    ApplicationLifecycle applicationLifecycle(Application application) {
        return new ApplicationLifecycle(application);
    }

    /**
     * FirebaseAnalytics.getInstance returns the single process-wide instance for this context.
     */
    FirebaseAnalytics firebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Built from the application's own context and ContentResolver rather than from injected
     * values.
     */
    StreamEventListener streamEventListener() {
        return new StreamEventListener(componentProvider.getApplicationContext(), componentProvider.getContentResolver());
    }

    /**
     * Always LOGIN, and profileSourceConfig reads its config from that same constant, so the two
     * cannot disagree.
     */
    ProfileSource profileSource() {
        return ProfileSource.LOGIN;
    }

    ProfileSourceConfig profileSourceConfig() {
        return ProfileSource.LOGIN.getConfig();
    }

    StringResources stringResources(Context context, AppPreferences appPreferenceRepository) {
        return new StringResources(context, appPreferenceRepository);
    }

    DownloadRepository downloadRepository(Context context, ConfigHolder configHolder, AppPreferences appPreferenceRepository, UserSettingsDataSource userSettingsDataSource, StringResources stringResources, AppDao appDao) {
        return new DownloadRepository(context, configHolder, appPreferenceRepository, userSettingsDataSource, stringResources, appDao);
    }

    SystemServices systemServices(Context context) {
        return new SystemServices(context);
    }

    ConfigHolder configHolder(Application application, AppPreferences appPreferences) {
        return new ConfigHolder(application, appPreferences);
    }

    Resources resources(Context context) {
        return context.getResources();
    }

    /**
     * When use_webview_user_agent is set, the userAgent argument is ignored.
     */
    PlaybackController playbackController(Context context, PlayerStreamLoader playerStreamLoader, APIDataSource apidataSource, YouboraTracker youboraTracker, DownloadRepository downloadRepository, ConfigHolder configHolder, AppPreferences appPreferenceRepository, StringResources stringResources, String userAgent) {
        // Only the user agent is decided here; every other argument goes to the controller
        // unchanged.
        String ua;
        if (stringResources.getBoolean(FeatureFlag.use_webview_user_agent).booleanValue()) {
            // A temporary WebView is created only to read the system default user agent string and
            // is destroyed right after, so it is not kept.
            WebView webView = new WebView(context);
            ua = webView.getSettings().getUserAgentString();
            webView.destroy();
        } else {
            ua = userAgent;
        }
        return new PlaybackController(context, playerStreamLoader, apidataSource, youboraTracker, downloadRepository, configHolder, appPreferenceRepository, stringResources, ua);
    }
}
