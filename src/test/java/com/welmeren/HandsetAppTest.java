/*
 * Boots the phone application under Robolectric and checks three things. The manifest's
 * application class builds its dependency graph, session manager, notification component and
 * English locale. The stored device id survives a second instance started on the same base
 * context. The package declares no content provider for the system TV authority.
 */
package com.welmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.welmeren.common.SSApplication;

import injection.NotificationInjector;

import testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HandsetAppTest {

    @Test
    public void bootsFromTheManifestWithItsGraph() {
        SSApplication app = AppTestSupport.app();
        assertTrue(app instanceof HandsetApp);
        assertNotNull(SSApplication.getAppComponent(app));
        assertNotNull(app.sessionManager);
        assertNotNull(NotificationInjector.getInstance().getComponent());
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    @Test
    public void keepsTheDeviceIdAcrossARestart() throws Exception {
        SSApplication app = AppTestSupport.app();
        String deviceId = app.preferences.getDeviceId();
        // An empty id would let the equality check after the restart pass without proving
        // anything, so the id must be non-empty first.
        assertFalse(deviceId.isEmpty());

        HandsetApp restarted = new HandsetApp();
        // Application.attach is not public, so reflection with setAccessible reaches it. Attaching
        // the first instance's base context gives the new instance the same stored preferences,
        // which its onCreate then reads.
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, app.getBaseContext());
        restarted.onCreate();
        assertEquals(deviceId, restarted.preferences.getDeviceId());
    }

    @Test
    public void declaresNoProviderOfTheSystemsTvAuthority() {
        // a TV that has the system's android.media.tv refuses to install an app declaring it too
        assertNull(AppTestSupport.app().getPackageManager().resolveContentProvider("android.media.tv", 0));
    }
}
