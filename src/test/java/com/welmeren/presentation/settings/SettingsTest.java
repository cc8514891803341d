/*
 * Opens TV settings through the home screen's Settings tab. It checks the item order that the
 * backend's settings give, the text shown around the grid, and what the privacy, contact,
 * privacy-choices and rate items open. Item titles are read from the grid's laid-out children,
 * each taken from the first TextView down its first-child chain. One test changes the backend's
 * order before launching, so the app reads the new order on start.
 */
package com.welmeren.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.leanback.widget.VerticalGridView;

import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.presentation.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestSupport;

/**
 * Settings on the TV, opened from the home screen's Settings tab: the items in the order the
 * server's settings give, and what each of them opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h3000dp-television")
public class SettingsTest {

    /**
     * Replaced in each setUp and stopped in tearDown, so a changed setting does not leak into the
     * next test.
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

    private Activity openSettings() throws Exception {
        Activity home = AppTestSupport.launch();
        AppTestSupport.click(home.getWindow().getDecorView(), "Settings");
        // items() is empty while the grid is missing, so this also waits for the Settings page to
        // appear.
        AppTestSupport.until(() -> items(home).size() > 1);
        return home;
    }

    /**
     * Only rows the grid has laid out are its children, so the tall screen qualifier on the class
     * leaves room for every item; a missing grid gives an empty list.
     */
    private static List<String> items(Activity home) {
        List<String> titles = new ArrayList<>();
        VerticalGridView grid = home.findViewById(R.id.settings_grid);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            titles.add(textOf(grid.getChildAt(i)));
        }
        return titles;
    }

    /**
     * Follows first children down to a TextView; any other leaf, or an empty group whose first
     * child is null, yields "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return view instanceof android.view.ViewGroup ? textOf(((android.view.ViewGroup) view).getChildAt(0)) : "";
    }

    @Test
    public void itemsFollowTheSettingsAndPrivacyOpensTheStandInsPage() throws Exception {
        Activity home = openSettings();
        assertEquals(List.of("Sign in", "Privacy policy", "Cookies", "Terms and conditions", "Contact us",
                "Privacy choices", "Rate the app", "Parental control"), items(home));
        String texts = AppTestSupport.texts(home);
        // The version, app name and account lines are shown beside the grid.
        assertTrue(texts, texts.contains("Version ") && texts.contains("Welmeren") && texts.contains("Account: "));

        AppTestSupport.click(home.getWindow().getDecorView(), "Privacy policy");
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web view screen gets its address in the "ENDPOINT" extra, which must begin with the
        // backend's privacy page path.
        String url = next.getStringExtra("ENDPOINT");
        assertTrue(url, url.startsWith(backend.baseUrl() + "pages/privacy"));
        Activity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // Runs the main looper's pending tasks so the page load has been issued before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.toolbarWebView);
        // The web view loads exactly the address it was given.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void contactShowsTheSupportAddressConsentOpensItsScreenAndRateTheStore() throws Exception {
        Activity home = openSettings();
        AppTestSupport.click(home.getWindow().getDecorView(), "Contact us");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The contact item opens a dialog rather than a new screen.
        assertEquals("Contact us at help@welmeren.example", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
        dialog.dismiss();

        AppTestSupport.click(home.getWindow().getDecorView(), "Privacy choices");
        assertEquals(PrivacyPreferencesActivity.class.getName(),
                shadowOf(AppTestSupport.app()).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.click(home.getWindow().getDecorView(), "Rate the app");
        Intent store = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        // Rate opens the store's market URI for the app's own package name.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void anUnknownKeyInTheOrderIsSkipped() throws Exception {
        // With the order "auth,bogus,rate", the result is Sign in and Rate the app: the unknown
        // key yields no row and does not stop the keys after it.
        backend.putSetting("settings_items", java.util.Map.of("settings_items", "auth,bogus,rate"));
        assertEquals(List.of("Sign in", "Rate the app"), items(openSettings()));
    }
}
