/*
 * Runs the app from its launcher against a per-test backend and checks where start-up lands: the
 * home screen on TV and phone, the splash with an error and retry, or the upgrade screen. Server
 * behaviour is arranged before the launch, either through the backend's error and minimum-version
 * settings or by stopping the backend. The TV tests add the television qualifier before launching,
 * while the phone test uses the default configuration.
 */
package com.welmeren.presentation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.presentation.force_upgrade.ForceUpgradeActivity;
import com.welmeren.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestSupport;

/**
 * The start as a user meets it: the launcher opens the splash, which runs the start-up chain
 * against the stand-in and opens the home screen, or shows what stopped it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reassigned when a test restarts the server, so tearDown stops whichever one is running.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void reachesTheHomeScreenWithTheStandInsSections() throws Exception {
        RuntimeEnvironment.setQualifiers("+television");
        // The tv resource follows the qualifier, so the app takes its TV branch.
        assertTrue(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.tv));
        Activity reached = AppTestSupport.launch();
        assertTrue(reached instanceof MainActivity);
        String texts = AppTestSupport.texts(reached);
        assertTrue(texts, texts.contains("Home") && texts.contains("Live channels") && texts.contains("Welmeren One"));
    }

    @Test
    public void reachesTheHomeScreenOnAPhone() throws Exception {
        // Without the qualifier the same resource is false, which is the phone case.
        assertTrue(!RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.tv));
        Activity reached = AppTestSupport.launch();
        assertTrue(reached instanceof MainActivity);
        assertTrue(AppTestSupport.texts(reached).contains("Welmeren One"));
    }

    @Test
    public void networkErrorOffersRetryWhichReachesHomeOnceTheStandInIsBack() throws Exception {
        RuntimeEnvironment.setQualifiers("+television");
        // Takes the port from the base URL before the server stops. For a URL ending ":8080/", the
        // first replace drops the trailing "/" and the second drops everything up to the last
        // colon, leaving "8080".
        int port = Integer.parseInt(backend.baseUrl().replaceAll("\\D+$", "").replaceAll(".*:", ""));
        backend.stop();
        ConnectivityManager connectivity = (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network as well as no server, start-up reports a network error.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = AppTestSupport.launch();
        assertTrue(splash instanceof StartUpActivity);
        assertEquals(splash.getString(R.string.error_network), ((TextView) splash.findViewById(R.id.detail_two)).getText().toString());
        View retry = splash.findViewById(R.id.button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Restarting on the same port lets the app, which still uses the old base URL, reach the
        // server again.
        backend = BackendServer.start(port);
        retry.performClick();
        // Retry reruns the start-up chain, and this time it opens the home screen.
        assertTrue(AppTestSupport.follow(splash) instanceof MainActivity);
    }

    @Test
    public void serverErrorMessageIsShown() throws Exception {
        RuntimeEnvironment.setQualifiers("+television");
        // The settings request fails with this message, which the splash then shows.
        backend.failWithError("api/settings", "The service is down for maintenance");
        Activity splash = AppTestSupport.launch();
        assertTrue(AppTestSupport.texts(splash).contains("The service is down for maintenance"));
    }

    @Test
    public void forcedUpgradeOpensItsScreen() throws Exception {
        RuntimeEnvironment.setQualifiers("+television");
        // A minimum app version that the running app does not meet sends the launch to the upgrade
        // screen.
        backend.setMinimumAppVersion(999999);
        assertTrue(AppTestSupport.launch() instanceof ForceUpgradeActivity);
    }
}
