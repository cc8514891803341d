/*
 * Tests the refer-a-friend screen on a phone against a per-test backend. signIn logs the seed
 * account in with a direct HTTP call and stores the returned token in the app's preferences, so
 * the screen's later requests go out signed in; the signed-out test skips it. open launches home,
 * lets the screen's own start helper make its intent, and builds the screen from that intent. The
 * tests then wait for the referral data and check the clipboard, the share chooser and the refusal
 * dialog.
 */
package com.welmeren.presentation.settings.referrals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import com.google.gson.JsonParser;
import com.welmeren.R;
import com.welmeren.common.SSApplication;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * Refer a friend on a phone: the signed-in user's code and invited count from the referral
 * service, the list of the users who signed up, copy and share; signed out, the service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendTest {

    /**
     * Replaced in each setUp and stopped in tearDown, so each test starts signed out at the
     * backend.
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

    /** Signs the seed account in at the stand-in and keeps its token as the sign-in flow does. */
    private void signIn() throws Exception {
        // Posts the seed account's credentials as JSON to the backend's login endpoint and reads
        // the whole reply body.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "login/login")
                .post(RequestBody.create("{\"email\":\"viewer@example.com\",\"password\":\"secret123\"}", MediaType.get("application/json")))
                .build()).execute().body().string();
        // The reply's access_token field is parsed with Gson and written into the app's
        // preferences.
        SSApplication.getAppComponent(AppTestSupport.app()).appPreferences()
                .setSolvoVoToken(JsonParser.parseString(reply).getAsJsonObject().get("access_token").getAsString());
    }

    private Activity open() throws Exception {
        Activity home = AppTestSupport.launch();
        // start() only records its intent on the application shadow, so the intent is read back
        // and built into a live activity with setup().
        ReferAFriendActivity.start(home);
        Activity screen = Robolectric.buildActivity(ReferAFriendActivity.class,
                shadowOf(AppTestSupport.app()).getNextStartedActivity()).setup().get();
        return screen;
    }

    @Test
    public void showsTheCodeAndCountAndListsTheReferredUsers() throws Exception {
        signIn();
        Activity screen = open();
        AppTestSupport.until(() -> AppTestSupport.texts(screen).contains("TEST1"));
        TextView count = screen.findViewById(R.id.refer_invited_count);
        // contentEquals compares the string with the view's text, whatever CharSequence type that
        // text is.
        AppTestSupport.until(() -> "2".contentEquals(count.getText()));

        // The invited count is clickable and opens the list of referred users.
        AppTestSupport.click(screen.getWindow().getDecorView(), "2");
        AppTestSupport.until(() -> AppTestSupport.texts(screen).contains("Ben"));
        // Both referred users are listed once the first has appeared.
        assertTrue(AppTestSupport.texts(screen).contains("Ada"));
    }

    @Test
    public void copyPutsTheCodeOnTheClipboardAndShareSendsTheLink() throws Exception {
        signIn();
        Activity screen = open();
        AppTestSupport.until(() -> AppTestSupport.texts(screen).contains("TEST1"));
        AppTestSupport.click(screen.getWindow().getDecorView(), "Copy code");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TEST1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(screen.getWindow().getDecorView(), "Share link");
        Intent chooser = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        // Share goes through a chooser, and the actual send intent is wrapped in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a fixed sentence followed by the backend base URL, "r/" and the code.
        assertEquals("Join me on Welmeren: " + backend.baseUrl() + "r/TEST1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedOutTheServiceRefusesAndOkClosesTheScreen() throws Exception {
        Activity screen = open();
        // Without signIn, the referral request is refused and the screen reports this in a dialog.
        AppTestSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign in to refer a friend.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the button's close takes effect before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
