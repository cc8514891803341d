/*
 * Drives the TV app from launch through the sign-in and plan dialog tagged "auth", with the test
 * BillingClient's static checkout hook deciding whether a purchase is made. setUp starts a backend
 * for each test. tearDown puts back a checkout that returns null, empties the owned purchases and
 * stops the server, because those static hooks would otherwise carry into the next test. Tests
 * assert on three things: the fragment shown in the dialog, the receipts the backend recorded, and
 * the plans held in the app component's user settings. Private helpers find views by their visible
 * text, click the nearest clickable ancestor and press a page of the picker's ViewPager.
 */
package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.auth.AuthFlowFragment;
import app.auth.LoginFragment;
import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel.Step;
import app.di2.AppComponent;

import backend.BackendServer;
import backend.State;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.textfield.TextInputLayout;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestSupport;

/**
 * Plans, purchases and entitlements on TV, from the launcher: a locked tile opens sign-in and the
 * plans, a plan goes to the store, and what the user holds decides what plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlansTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // A checkout that returns null is what the tests treat as a store that takes no payment;
        // the first test relies on this default.
        BillingClient.checkout = params -> null;
        BillingClient.owned.clear();
        backend.stop();
    }

    @Test
    public void aLockedChannelOffersThePlansAndTheUnpaidStoreBuysNothing() throws Exception {
        // Signs in from the premium channel's tile and returns with the plan picker showing.
        FragmentActivity home = openPlans();
        String plans = texts(screen(home).getView());
        // texts lists visible text in view order, one per line, so "Month\nYear\n" checks that
        // both tabs are adjacent and in this order, and that no rental is offered for the channel.
        assertTrue(plans, plans.contains("Choose your plan") && plans.contains("Month\nYear\n") && !plans.contains("Rent")
                && plans.contains("Monthly 4.99") && plans.contains("Subscribe for 4.99"));

        // Page 0 is the monthly plan, the first tab.
        buy(screen(home), 0);
        AppTestSupport.follow(home);
        // the store was not paid: no receipt, no entitlement, the plans stay on show
        assertTrue(screen(home) instanceof PlanPickerFragment);
        assertTrue(backend.receipts().isEmpty());
        assertTrue(graph().userSettingsDataSource().getPlans().isEmpty());
        // No activity was started, so nothing plays.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void aPaidPlanSendsItsReceiptAndTheChannelPlays() throws Exception {
        BillingClient.checkout = paid("welmeren.premium.monthly");
        FragmentActivity home = openPlans();
        buy(screen(home), 0);
        // Polls until the player has been asked to start.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);

        // getNextStartedActivity removes the intent, unlike peekNextStartedActivity, so later
        // checks see only activities started after this one.
        assertEquals(ExoPlayerActivityTV.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        State.Receipt receipt = backend.receipts().get(0);
        assertEquals("welmeren.premium.monthly", receipt.productId);
        // The receipt is tied to the signed-in account's id on the backend.
        assertEquals(backend.account("viewer@example.com").id, receipt.userId);
        assertEquals(Arrays.asList("premium"), graph().userSettingsDataSource().getPlans());
    }

    @Test
    public void entitlementsLoadedAtStartDecideThePadlockAndPlay() throws Exception {
        BillingClient.checkout = paid("welmeren.premium.monthly");
        FragmentActivity first = openPlans();
        buy(screen(first), 0);
        // Draining the player intent here means the later peek waits for the intent started by the
        // relaunched app.
        until(() -> shadowOf(app()).getNextStartedActivity() != null);

        // the app starts again with the session kept, on a device whose store holds no purchase:
        // the entitlements come from the receipts server
        BillingClient.owned.clear();
        // Emptying the stored subscriptions means the plans seen after relaunch must come from the
        // relaunch's own loading.
        graph().userSettingsDataSource().setSubscriptions(Collections.emptyList());
        // Cleared so that requests() below lists only what the relaunch asked for.
        backend.clearRequests();
        FragmentActivity home = (FragmentActivity) AppTestSupport.launch();
        assertEquals("GET", backend.requests("another/v2/").get(0).method);
        assertEquals(Arrays.asList("premium"), graph().userSettingsDataSource().getPlans());
        // Finds the channel's title text and climbs to its clickable card; a hidden padlock means
        // the plan is held.
        View card = card(find(home.getWindow().getDecorView(), "Welmeren Sport"));
        assertEquals(View.GONE, card.findViewById(R.id.image_lockpad).getVisibility());
        card.performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(ExoPlayerActivityTV.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The dialog never opened, since the held plan was enough to play.
        assertEquals(null, screen(home));

        // both plans grant the premium entitlement the user holds: the plan screen offers none
        AuthFlowFragment.showSettingsFlow(home.getSupportFragmentManager(), new AuthFlowSettings(Arrays.asList("premium"),
                Step.PICK_PLAN, "ondemand", null, null, null, null, false, null, null), (a, b, c, d) -> { });
        until(() -> screen(home) instanceof PlanPickerFragment && screen(home).getView() != null);
        // The picker has no pages, because every plan grants the premium entitlement the user
        // already holds.
        assertEquals(0, ((ViewPager) screen(home).getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aPurchaseTheStoreRestoresAtStartIsTakenAsReceiptedAndHomeOpens() throws Exception {
        BillingClient.checkout = paid("welmeren.premium.monthly");
        FragmentActivity first = openPlans();
        buy(screen(first), 0);
        until(() -> shadowOf(app()).getNextStartedActivity() != null);
        backend.clearRequests();

        // the store still holds the purchase: start-up checks its receipt (the new receipt API
        // answers that it exists without asking) and, sign-in being required first, opens home
        Activity home = AppTestSupport.launch();
        assertTrue(home instanceof MainActivity);
        // the user is signed in, so needs no sign-in first: accounts and subscriptions load
        assertFalse(backend.requests("another/").isEmpty());
        // No fragment was put in the content frame, so no sign-in screen covers home.
        assertEquals(null, ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void aReceiptForAProductTheServerDoesNotSellShowsItsError() throws Exception {
        // A product the backend does not sell.
        BillingClient.checkout = paid("welmeren.premium.weekly");
        FragmentActivity home = openPlans();
        buy(screen(home), 0);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mmMessage);
        // The error text, as shown in the dialog's message view, ends with a newline.
        assertEquals("Unknown product welmeren.premium.weekly.\n", message.getText().toString());
        assertTrue(backend.receipts().isEmpty());
        assertTrue(graph().userSettingsDataSource().getPlans().isEmpty());
    }

    @Test
    public void theDetailsScreensFlowWithNoPeriodChosenOpensThePlans() throws Exception {
        // the show details screen opens the flow with a null selected plan (no period chosen)
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The dialog theme is set before setup creates the views, so the flow's dialog can inflate
        // in this bare host.
        host.get().setTheme(R.style.AppDialogTheme);
        FragmentActivity details = host.setup().get();
        AuthFlowFragment.showSettingsFlow(details.getSupportFragmentManager(), new AuthFlowSettings(Arrays.asList("premium"),
                Step.PICK_PLAN, "ondemand", null, null, null, null, false, null, null), (a, b, c, d) -> { });
        // Reaching the picker with no plan chosen passes the test; until fails it if the picker
        // never appears.
        until(() -> screen(details) instanceof PlanPickerFragment);
    }

    @Test
    public void aRentableShowOffersItsRentalWhichOnlyAPaidStoreUnlocks() throws Exception {
        FragmentActivity details = openRentableShow();
        AppTestSupport.click(details, "Watch now");
        // The details page's fragment in R.id.frame hosts the auth flow in its child fragment
        // manager.
        FragmentManager page = details.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager();
        AppTestSupport.signIn(page);
        until(() -> page.findFragmentByTag("auth").getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlanPickerFragment);
        Fragment picker = page.findFragmentByTag("auth").getChildFragmentManager().findFragmentById(R.id.fragment_container);
        // The rental is the third page, index 2, after the two plans.
        assertTrue(texts(picker.getView()), texts(picker.getView()).contains("Month\nYear\nRental\n"));
        // the unpaid store rents nothing
        buy(picker, 2);
        AppTestSupport.follow(details);
        assertTrue(backend.receipts().isEmpty());
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());

        // The same picker is pressed again, now with a store that sells the show's rental.
        BillingClient.checkout = paid("welmeren.rent.show-3");
        buy(picker, 2);
        until(() -> !backend.receipts().isEmpty());
        // opened again, the rented show plays
        AppTestSupport.click(openRentableShow(), "Watch now");
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(ExoPlayerActivityTV.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Of two rentable shows, the second's flow offers its own rental, which the paid store rents. */
    @Test
    public void theSecondRentableShowOffersItsOwnRental() throws Exception {
        Activity home = AppTestSupport.launch();
        AppTestSupport.click(home, "Films");
        AppTestSupport.follow(home);
        AppTestSupport.click(home, "Mountain Rescue");
        FragmentActivity details = (FragmentActivity) AppTestSupport.follow(home);
        until(() -> AppTestSupport.texts(details).contains("A winter with an alpine rescue team."));
        AppTestSupport.click(details, "Watch now");
        FragmentManager page = details.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager();
        AppTestSupport.signIn(page);
        until(() -> page.findFragmentByTag("auth").getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlanPickerFragment);
        BillingClient.checkout = paid("welmeren.rent.show-6");
        // The second show's rental is also page 2, and its receipt must name that show's product.
        buy(page.findFragmentByTag("auth").getChildFragmentManager().findFragmentById(R.id.fragment_container), 2);
        until(() -> !backend.receipts().isEmpty());
        assertEquals("welmeren.rent.show-6", backend.receipts().get(0).productId);
    }

    /** On a tablet: the show's Subscribe offers the rental; paid, it plays. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletAPaidRentalPlays() throws Exception {
        FragmentActivity details = openRentableShowOnATablet();
        AppTestSupport.click(details, "Subscribe");
        // On a tablet sign-in is a phone-style step whose fields are found by their own ids.
        View login = AppTestSupport.phoneAuthStep(details.getSupportFragmentManager());
        ((TextView) login.findViewById(R.id.email_edit_text)).setText("viewer@example.com");
        ((TextView) login.findViewById(R.id.password_edit_text)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        // The tablet dialog shows its steps in auth_fragment_container, not fragment_container.
        FragmentManager dialog = details.getSupportFragmentManager().findFragmentByTag("auth").getChildFragmentManager();
        until(() -> dialog.findFragmentById(R.id.auth_fragment_container) instanceof PlanPickerFragment);
        Fragment picker = dialog.findFragmentById(R.id.auth_fragment_container);
        assertTrue(texts(picker.getView()), texts(picker.getView()).contains("Month\nYear\nRental\n"));
        BillingClient.checkout = paid("welmeren.rent.show-3");
        buy(picker, 2);
        until(() -> !backend.receipts().isEmpty());

        // opened again, the rented show plays
        FragmentActivity again = openRentableShowOnATablet();
        again.findViewById(R.id.play_button).performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The tablet opens the non-TV player activity.
        assertEquals(ExoPlayerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the launcher on a tablet: Films, then the phone details of Midnight Express Line. */
    private static FragmentActivity openRentableShowOnATablet() throws Exception {
        // Unlike openRentableShow, this waits for the title to appear after choosing Films, rather
        // than calling follow.
        Activity home = AppTestSupport.launch();
        AppTestSupport.click(home, "Films");
        until(() -> AppTestSupport.texts(home).contains("Midnight Express Line"));
        AppTestSupport.click(home, "Midnight Express Line");
        FragmentActivity details = (FragmentActivity) AppTestSupport.follow(home);
        until(() -> AppTestSupport.texts(details).contains("A night train, a stolen case and nine suspects."));
        return details;
    }

    /** From the launcher: Films, then the details of Midnight Express Line, the show that can be rented. */
    private static FragmentActivity openRentableShow() throws Exception {
        Activity home = AppTestSupport.launch();
        AppTestSupport.click(home, "Films");
        AppTestSupport.follow(home);
        AppTestSupport.click(home, "Midnight Express Line");
        FragmentActivity details = (FragmentActivity) AppTestSupport.follow(home);
        until(() -> AppTestSupport.texts(details).contains("A night train, a stolen case and nine suspects."));
        return details;
    }

    /** Clicks the button of the picker's page (a plan or the rental). */
    private static void buy(Fragment picker, int position) {
        // requireView throws if the picker has no view yet.
        ViewPager pager = picker.requireView().findViewById(R.id.view_pager);
        // Without smooth scrolling the page is selected at once; each page is tagged with its
        // position, which findViewWithTag matches.
        pager.setCurrentItem(position, false);
        pager.findViewWithTag(position).findViewById(R.id.tile_image).performClick();
    }

    /** A store that takes the payment: the purchase of the product, whichever plan was picked. */
    private static BillingClient.Checkout paid(String productId) {
        // The lambda ignores the purchase parameters, so whichever page was pressed, the purchase
        // is for this product, with a fixed order id and token.
        return params -> {
            try {
                return new Purchase("{\"orderId\": \"GPA.1\", \"productId\": \"" + productId + "\", \"purchaseToken\": \"tok-1\"}", "sig");
            } catch (JSONException e) {
                // The lambda cannot throw the checked JSONException, so a bad JSON string fails
                // the test as an AssertionError.
                throw new AssertionError(e);
            }
        };
    }

    private static AppComponent graph() {
        return SSApplication.getAppComponent(app());
    }

    /** From the launcher: the premium channel's tile, then sign-in; returns home with the plans on show. */
    private FragmentActivity openPlans() throws Exception {
        FragmentActivity home = (FragmentActivity) AppTestSupport.launch();
        click(home.getWindow().getDecorView(), "Welmeren Sport");
        until(() -> screen(home) instanceof LoginFragment);
        View login = screen(home).requireView();
        // The first two children of the container are the email and password layouts, in that
        // order.
        ViewGroup fields = login.findViewById(R.id.login_button_container);
        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText("viewer@example.com");
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("secret123");
        login.findViewById(R.id.login_action_button).performClick();
        // Waits for the picker's view as well, since buy and texts read it.
        until(() -> screen(home) instanceof PlanPickerFragment && screen(home).getView() != null);
        return home;
    }

    private static Fragment screen(FragmentActivity home) {
        AuthFlowFragment dialog = (AuthFlowFragment) home.getSupportFragmentManager().findFragmentByTag("auth");
        // Null when no auth dialog was added, which the play test asserts.
        return dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the card that shows the text. */
    private static void click(View root, String text) {
        card(find(root, text)).performClick();
    }

    private static View card(View view) {
        // Climbs from the found text to the nearest ancestor with a click listener, the card that
        // handles the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text matches too; the search is depth-first
        // in child order and returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible views count, and a hidden group hides all its children's text; each text
        // ends with a newline, which the "Month\nYear\n" checks rely on.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
