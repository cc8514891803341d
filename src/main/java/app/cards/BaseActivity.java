package app.cards;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.events.StreamEventListener;
import app.playback.AuthRepository;
import app.playback.YouboraTracker;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

/**
 * Base of the app's screens: the app component injects the shared fields, then the screen builds
 * its own component in injectDependencies(), both before the screen's onCreate body runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FeatureFlagDataSource resourceConfigDataSource;
    protected AuthRepository authService;
    protected AppPreferences sharedPrefDataSource;
    protected StreamEventListener cache;
    protected ConfigHolder appConfig;
    protected YouboraTracker youboraTracker;
    protected UserSettingsDataSource userSettingsDataSource;

    /**
     * The intent the screen was launched with, handed on to the next screen.
     */
    protected Intent launchExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SSApplication.getAppComponent(this).inject(this);
        injectDependencies();
        launchExtras = getIntent();
        super.onCreate(savedInstanceState);
    }

    /**
     * Screens with a component of their own build and inject it here.
     */
    public void injectDependencies() {
    }

    /**
     * Asks the system for the permissions; the answer comes to onRequestPermissionsResult.
     */
    public void askForPermissions(String[] permissions) {
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Shows the title in the screen's action bar, where it has one.
     */
    public void setScreenTitle(String title) {
        setTitle(title);
    }
}
