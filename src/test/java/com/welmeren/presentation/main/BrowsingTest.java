/*
 * Tests home and browsing as a user meets them, on TV and phone layouts, against a backend that is
 * started before each test and stopped after it. Each test sets the screen qualifiers and any
 * backend settings before launching, so the first screen is built with them. It then clicks by
 * text through the local click helper, which also lets the main looper run for 100 ms. Started
 * activities and services are read from Robolectric's shadow application, fragments and dialogs
 * are found by tag in the support fragment manager, and the selected tab is read as the leanback
 * view pager's index. Each test follows one path: rows and padlocks, continue watching, tile
 * routing and analytics, show-all, on now, the menu tab, pop-ups, service messages and deep-link
 * tabs.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.auth2.AuthFlowViewModel;
import app.epg.schedule.MenuContainerFragment;
import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.live.LiveEventActivity;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.sections.OverflowFragment;
import com.welmeren.presentation.showmore.NewShowMoreActivity;
import com.welmeren.presentation.startup.StartUpActivity;

import downloads.DownloadsFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import startup.StartUpViewModel;
import tabs.MainTab;
import testing.AppTestSupport;

/**
 * Home and browsing as a user meets them: the home rows, tile clicks, show-all, the "on now" list,
 * the menu tab, the promo pop-ups, the tabs, service messages and deep links. TV screens run on a
 * 1280x720 television so that whole rows are on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * The leading "+" makes Robolectric add these qualifiers to the current configuration instead
     * of replacing it.
     */
    private static final String TV = "+w1280dp-h720dp-television";

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Clicks the text as a user would and lets the screen answer. */
    private static void click(Activity activity, String text) {
        AppTestSupport.click(activity, text);
        // idleFor runs the main-looper tasks due within 100 ms, so delayed UI work from the click
        // happens before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String nextActivity() {
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        // Null when nothing was started, so tests can assert that a click opened no screen; each
        // call uses up the recorded intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Dialog dialog(Activity activity, String tag) {
        Fragment f = fragment(activity, tag);
        // Null when no fragment has the tag; a tagged fragment that is not a DialogFragment would
        // fail the cast.
        return f == null ? null : ((DialogFragment) f).getDialog();
    }

    private static int page(Activity activity) {
        // The current pager item is the selected main tab's index, which tests compare with
        // MainTab ordinals and deep-link tab ids.
        return ((ViewPager) activity.findViewById(R.id.leanback_view_pager)).getCurrentItem();
    }

    /** Follows the activity the last click started. */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric only records the intent, so the activity is built and set up from it here,
        // after checking it is the expected type.
        return AppTestSupport.follow(Robolectric.buildActivity(type, next).setup().get());
    }

    @Test
    public void homeShowsEachSectionAsARowWithPadlocksWhereTheSettingsAsk() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        // Stored before launch; lock_tag_logged_out asks for padlocks on tiles while the viewer is
        // logged out.
        backend.putSetting("tiles_show_padlock", Map.of("lock_tag_logged_out", true));
        Activity home = AppTestSupport.launch();
        String texts = AppTestSupport.texts(home);
        assertTrue(texts, texts.contains("Harbour Regatta Live\n") && texts.contains("Live channels\n")
                && texts.contains("Welmeren Sport\n") && texts.contains("Films\n") && texts.contains("Show all\n"));
        // Exactly five rows are expected from the backend's home sections.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.home_rows)).getAdapter().getItemCount());
        View card = AppTestSupport.withText(home, "Welmeren Sport");
        // Climbs from the title text to the clickable card, whose subtree holds the padlock image.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        assertEquals(View.VISIBLE, card.findViewById(R.id.image_lockpad).getVisibility());
    }

    /** A signed-in viewer's start lists the film they stopped under Continue watching, with the time left of it. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void continueWatchingCardTellsTheTimeLeft() throws Exception {
        // The play head is stored on the account that signs in below, so Continue watching can
        // appear only after sign-in.
        backend.addPlayHead(backend.account("viewer@example.com").id, "show-1", 4);
        Activity first = AppTestSupport.launch();
        click(first, "Settings");
        AppTestSupport.until(() -> AppTestSupport.withText(first, "Sign in") != null);
        click(first, "Sign in");
        AppTestSupport.signIn(((FragmentActivity) first).getSupportFragmentManager());
        // Sign-in finishes asynchronously; the second launch waits for the stored logged-in state
        // so that home loads as this viewer.
        AppTestSupport.until(() -> SSApplication.getAppComponent(first).userSettingsDataSource().isLoggedIn());

        Activity home = AppTestSupport.launch();
        AppTestSupport.until(() -> AppTestSupport.texts(home).contains("Continue watching\nThe Lighthouse Keeper\n"));
        assertTrue(AppTestSupport.texts(home), AppTestSupport.texts(home).contains("1 hour 34 min remaining"));
    }

    @Test
    public void tileClicksOpenTheScreenForTheirTypeAndAreTracked() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        // Turns analytics on, so the tile clicks below are recorded and can be checked at the end.
        backend.putSetting("npaw_app_analytics", Map.of("npaw_app_analytics_enabled", true));
        Activity home = AppTestSupport.launch();
        click(home, "Welmeren One");
        // Each check uses up that click's intent, so the next click's check sees only its own
        // activity.
        assertEquals(ExoPlayerActivityTV.class.getName(), nextActivity());
        click(home, "The Lighthouse Keeper");
        assertEquals(NewShowActivityTv.class.getName(), nextActivity());
        click(home, "Harbour Town");
        assertEquals(NewSeriesActivityTv.class.getName(), nextActivity());
        click(home, "Harbour Regatta Live");
        assertEquals(LiveEventActivity.class.getName(), nextActivity());
        // The radio card, last in the Live channels row, shows the station's logo alone.
        View channels = AppTestSupport.withText(home, "Welmeren Sport");
        while (!(channels instanceof RecyclerView)) {
            channels = (View) channels.getParent();
        }
        ((RecyclerView) channels).findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent radio = shadowOf(AppTestSupport.app()).getNextStartedService();
        assertEquals(NewRadioService.class.getName(), radio.getComponent().getClassName());
        assertTrue(radio.hasExtra("station"));
        // A premium channel cannot play for a guest, so the sign-up flow opens instead.
        click(home, "Welmeren Sport");
        // No activity, but an auth fragment: the guest is sent to sign-up instead of the premium
        // channel.
        assertNull(nextActivity());
        assertTrue(fragment(home, "auth") != null);
        String events = SSApplication.getAppComponent(home).youboraTracker().getPlugin().getAppAnalytics().getRecorded().toString();
        // The recorded analytics must include the media-selected event for the show tile clicked
        // earlier.
        assertTrue(events, events.contains("begin:show, event:Media_selected {Path=The Lighthouse Keeper}"));
    }

    @Test
    public void showAllOpensTheSectionScreenWithAllTheRowsItems() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        click(AppTestSupport.launch(), "Show all");
        String texts = AppTestSupport.texts(open(NewSectionActivity.class));
        assertTrue(texts, texts.contains("Ocean Deep") && texts.contains("Mountain Rescue"));
    }

    @Test
    public void showAllOnThePhoneOpensShowMoreAndItsMenuTabListsTheEntries() throws Exception {
        // A phone layout of the same size, without the television qualifier.
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp");
        Activity home = AppTestSupport.launch();
        click(home, "Menu");
        AppTestSupport.until(() -> AppTestSupport.texts(home).contains("Downloads\n"));
        // the entry opens its list in the menu's container
        click(home, "Downloads");
        // The Downloads entry opens inside the overflow fragment's child manager under the tag
        // "downloads", not as a new activity.
        Fragment overflow = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OverflowFragment).findFirst().get();
        assertTrue(overflow.getChildFragmentManager().findFragmentByTag("downloads") instanceof DownloadsFragment);
        // "Show all" is on the home tab, so the test returns there first.
        click(home, "Home");
        click(home, "Show all");
        String texts = AppTestSupport.texts(open(NewShowMoreActivity.class));
        assertTrue(texts, texts.contains("Ocean Deep") && texts.contains("Mountain Rescue"));
    }

    @Test
    public void onNowListsTheChannelsWithTheFocusedOnesDetails() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        Activity home = AppTestSupport.launch();
        click(home, "On now");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the On now page from the LIVE_NOW tab's index.
        Fragment rows = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leanback_view_pager + ":" + MainTab.LIVE_NOW.ordinal());
        // One row a channel, each with the programme on now; the focused one's times in the pane.
        AppTestSupport.until(() -> ((ViewGroup) home.findViewById(R.id.episode_list)).getChildCount() > 1);
        String texts = AppTestSupport.texts(rows.getView());
        // Some line must be an "hh:mm - hh:mm" range, the focused channel's programme times.
        assertTrue(texts, texts.matches("(?s).*\\d\\d:\\d\\d - \\d\\d:\\d\\d\n.*"));
        // A guest is sent to the sign-up flow, even for a free channel.
        ((ViewGroup) home.findViewById(R.id.episode_list)).getChildAt(0).performClick();
        // The auth dialog is on the On now page's child fragment manager, not on the activity's.
        AppTestSupport.until(() -> rows.getChildFragmentManager().findFragmentByTag("auth") != null);
        assertNull(nextActivity());
    }

    @Test
    public void menuTabListsItsEntriesAndBackReturnsToTheTabs() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        Activity home = AppTestSupport.launch();
        click(home, "Menu");
        Fragment menu = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuContainerFragment).findFirst().get();
        RecyclerView grid = menu.getView().findViewById(R.id.home_rows);
        // The grid must show one card for each StartUpViewModel value.
        AppTestSupport.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == StartUpViewModel.values().length);
        assertEquals(MainTab.MENU.ordinal(), page(home));
        ((FragmentActivity) home).getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.until(() -> true);
        assertEquals(0, page(home));
        assertFalse(home.isFinishing());
    }

    /** The Menu tab's container on the TV main screen, once its list shows the cards. */
    private static Fragment tvMenu(Activity home) throws Exception {
        click(home, "Menu");
        Fragment menu = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuContainerFragment).findFirst().get();
        RecyclerView grid = menu.getView().findViewById(R.id.home_rows);
        // Waits until the grid has child views, so its entries can be clicked by text.
        AppTestSupport.until(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return menu;
    }

    @Test
    public void menuEntryOpensItsScreenOnTheMenusStack() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        Activity home = AppTestSupport.launch();
        Fragment menu = tvMenu(home);
        click(home, "Downloads");
        // Menu entries open inside the menu container's own fragment stack, which is why back
        // below returns to the menu list.
        assertTrue(menu.getChildFragmentManager().findFragmentById(R.id.menu_container_main) instanceof DownloadsFragment);
        // back returns to the menu's list
        ((FragmentActivity) home).getOnBackPressedDispatcher().onBackPressed();
        // Runs the pending back transaction before checking the container again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.getChildFragmentManager().findFragmentById(R.id.menu_container_main) instanceof DownloadsFragment);
    }

    @Test
    public void promoPopUpCtaFollowsItsDeepLink() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        // The TV pop-up gets a title and a CTA deep link to tab 1, plus a promo image served by
        // the test backend.
        backend.putSetting("startup", Map.of("startup_popup_tv_enabled", true, "title_text_display_enabled", true,
                "title_localisation_key_androidtv", "Big news", "cta_button_deeplink_url_androidtv", "bfbs://tab?id=1",
                "image_landscape_tv_screens", backend.baseUrl() + "media/images/promo.png"));
        Activity home = AppTestSupport.launch();
        Dialog popUp = dialog(home, "popup");
        assertEquals("Big news\n", AppTestSupport.texts(popUp.getWindow().getDecorView()));
        // The left button is the CTA: following the link closes the pop-up and selects tab 1.
        popUp.findViewById(R.id.left_button).performClick();
        AppTestSupport.until(() -> fragment(home, "popup") == null);
        assertEquals(1, page(home));
        assertNull(fragment(home, "popup"));
    }

    @Test
    public void phonePopUpClosesWithItsCloseButton() throws Exception {
        // The key "statup_popup_exit_option_enabled" is used exactly as written; it gives the
        // phone pop-up its close button.
        backend.putSetting("startup", Map.of("startup_popup_enabled_android", true, "title_text_display_enabled", true,
                "title_localisation_key_android", "Big news", "statup_popup_exit_option_enabled", true));
        Activity home = AppTestSupport.launch();
        Dialog popUp = dialog(home, "popup");
        assertEquals("Big news\n", AppTestSupport.texts(popUp.getWindow().getDecorView()));
        // Counts home section loads before closing, so that a later reload can be detected.
        int loads = backend.requests("api/sections/home").size();
        popUp.findViewById(R.id.popUpCloseButton).performClick();
        AppTestSupport.until(() -> fragment(home, "popup") == null);
        assertNull(fragment(home, "popup"));
        // Closing it changes the live-channel state, so the home rows load again.
        AppTestSupport.until(() -> backend.requests("api/sections/home").size() > loads);
    }

    @Test
    public void landingDialogOffersTwoPlansAndItsButtonsOpenSignUpAndSignIn() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        backend.putSetting("firetv_marketing_screen_images",
                Map.of("landing_page_image", backend.baseUrl() + "media/images/landing.png"));
        Activity home = AppTestSupport.launch();
        // The landing dialog is not a tagged fragment here, so it is taken as the latest dialog
        // Robolectric recorded.
        Dialog landing = ShadowDialog.getLatestDialog();
        assertTrue(landing.isShowing());
        // The right button opens the auth flow at REGISTER with the yearly plan, passed as the
        // auth fragment's arguments.
        landing.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = fragment(home, "auth").getArguments();
        assertEquals(AuthFlowViewModel.Step.REGISTER, args.getSerializable("first_step_key"));
        assertEquals("year", args.getString("selected_plan_key"));
        ((DialogFragment) fragment(home, "auth")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.secondary_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthFlowViewModel.Step.LOGIN, fragment(home, "auth").getArguments().getSerializable("first_step_key"));
    }

    @Test
    public void landingDialogNamesThePlansItOffers() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        backend.putSetting("firetv_marketing_screen_images",
                Map.of("landing_page_image", backend.baseUrl() + "media/images/landing.png"));
        AppTestSupport.launch();
        String texts = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // startsWith fixes the welcome and monthly-plan lines as the first text; the yearly line
        // may come anywhere after them.
        assertTrue(texts, texts.startsWith("Welcome to Welmeren\nStart watching with the Monthly plan\n")
                && texts.contains("Or choose the Yearly plan\n"));
    }

    @Test
    public void serviceMessageShowsUntilContinuedAndTabsSwitchScreens() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        backend.setServiceMessage("Maintenance tonight", "Phone maintenance");
        Activity home = AppTestSupport.launch();
        // On the TV screen the first message text is shown, with a "Continue" button under it.
        assertTrue(AppTestSupport.texts(home).contains("Maintenance tonight\nContinue\n"));
        click(home, "Continue");
        assertFalse(AppTestSupport.texts(home).contains("Maintenance tonight"));
        click(home, "Films");
        // Films is the tab at index 1, and its rows then load "Ocean Deep".
        assertEquals(1, page(home));
        AppTestSupport.until(() -> AppTestSupport.texts(home).contains("Ocean Deep"));
    }

    @Test
    public void deepLinkSelectsItsTabAndABadTabIdFallsBackToTheFirst() throws Exception {
        RuntimeEnvironment.setQualifiers(TV);
        // The app's launch intent, with the deep link set as its data, reaches StartUpActivity
        // just as a launcher would deliver it.
        Intent launcher = AppTestSupport.app().getPackageManager().getLaunchIntentForPackage(AppTestSupport.app().getPackageName());
        launcher.setData(Uri.parse("bfbs://tab?id=1"));
        assertEquals(1, page(AppTestSupport.follow(Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get())));
        // A tab id that is not a number falls back to the first tab, index 0.
        launcher.setData(Uri.parse("bfbs://tab?id=x"));
        assertEquals(0, page(AppTestSupport.follow(Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get())));
    }
}
