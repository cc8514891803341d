/*
 * Drives PermissionsRequestActivity the way another screen starts it: a home activity launches,
 * the request screen is started with a show link and the notification permission, and the recorded
 * intent is built into a live activity. Each test presses Allow or Not now, feeds the system's
 * answer straight into onRequestPermissionsResult, and checks that MainActivity comes next with
 * the same link and what PermissionStore keeps as asked.
 */
package com.welmeren.presentation.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import backend.BackendServer;

import com.welmeren.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.PermissionStore;
import testing.AppTestSupport;

/**
 * The permission request screen on a phone, opened with a deep link to carry on to: it asks for
 * the permission on Allow, and goes on to the main screen with the link whatever the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Kept as an array because the launch call, the request result and assertArrayEquals all take
     * arrays.
     */
    private static final String[] NOTIFY = {Manifest.permission.POST_NOTIFICATIONS};

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Launch only records the screen's intent on the application shadow. Taking it here both
     * builds the screen and removes it from the queue, so later checks see only what the screen
     * itself starts.
     */
    private Activity open(PermissionsRequestActivity.PermissionType type) throws Exception {
        Activity home = AppTestSupport.launch();
        PermissionsRequestActivity.launch(home, new Intent(Intent.ACTION_VIEW, Uri.parse("welmeren://show/show-1")), NOTIFY, type);
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionsRequestActivity.class, next).setup().get();
    }

    /**
     * Must run after the screen has reacted to the answer, since it reads the next intent the
     * application recorded.
     */
    private static void assertMainOpensWithTheLink() {
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("welmeren://show/show-1", next.getDataString());
    }

    @Test
    public void allowAsksForThePermissionAndGoesOnWhenGranted() throws Exception {
        Activity screen = open(PermissionsRequestActivity.PermissionType.NOTIFICATION);
        assertTrue(AppTestSupport.texts(screen).contains("Allow notifications"));
        AppTestSupport.click(screen.getWindow().getDecorView(), "Allow");
        assertArrayEquals(NOTIFY, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // The shadow is granted before the callback, so any permission check made while handling
        // the result also sees it granted.
        shadowOf(AppTestSupport.app()).grantPermissions(NOTIFY);
        screen.onRequestPermissionsResult(1, NOTIFY, new int[]{PackageManager.PERMISSION_GRANTED});
        assertMainOpensWithTheLink();
        assertTrue(PermissionStore.getInstance(screen).getAsked().contains(NOTIFY[0]));
    }

    @Test
    public void aPermanentDenialForgetsWhatWasAsked() throws Exception {
        Activity screen = open(PermissionsRequestActivity.PermissionType.NOTIFICATION);
        // A different permission is marked first, so an empty store at the end shows the denial
        // cleared every entry, not only the notification one.
        PermissionStore.getInstance(screen).markAsked(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        AppTestSupport.click(screen.getWindow().getDecorView(), "Allow");
        shadowOf(AppTestSupport.app()).denyPermissions(NOTIFY);
        screen.onRequestPermissionsResult(1, NOTIFY, new int[]{PackageManager.PERMISSION_DENIED});
        assertMainOpensWithTheLink();
        assertTrue(PermissionStore.getInstance(screen).getAsked().isEmpty());
    }

    @Test
    public void declineAsksNothingAndTheLocationScreenShowsItsTexts() throws Exception {
        Activity screen = open(PermissionsRequestActivity.PermissionType.LOCATION);
        assertTrue(AppTestSupport.texts(screen).contains("Allow location"));
        AppTestSupport.click(screen.getWindow().getDecorView(), "Not now");
        // Null means the screen never called requestPermissions at all.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertMainOpensWithTheLink();
    }
}
