/*
 * Robolectric tests that open the TV and phone auth dialogs, type into and click their views, and
 * check what reaches the BackendServer, the app preferences and the flow's close callback. Each
 * test gets a new backend and a bare FragmentActivity host from start(). Tests that need the real
 * screens call launch(), which replaces activity, so every later lookup of the "auth" fragment
 * goes through the launched activity. The open() and phone() helpers record each close into
 * closed, and tests wait on its size. Work on other threads is awaited with until(), which runs
 * the main looper and sleeps between checks.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.AuthFlowViewModel;
import app.auth2.AuthFlowViewModel.Step;
import app.di2.AppComponent;
import app.models.Plan;
import app.models.PlanItem;
import app.models.SubscriptionsV2;
import app.solvovo.SolvoVoFragment;

import backend.BackendServer;

import com.google.android.material.textfield.TextInputLayout;
import com.welmeren.R;
import com.welmeren.common.data.models.SettingType;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.settings.SettingsFragment;
import app.settings.SettingItemUiModel;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.auth.DeviceFlowPinWidget;
import com.welmeren.auth.DeviceFlowSuccessFragment;
import com.welmeren.auth.LoginFr;
import com.welmeren.auth.RegisterFr;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.ParentalControlPinWidget;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.NewIapResponse;

import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestSupport;

/**
 * The auth dialog as the app's screens open it (AuthFlowFragment.showEntitlementsFlow...), hosted
 * in an activity, driven through its views against the backend stand-in. The sign-in and sign-out
 * jobs start where a user does: at the launcher, then settings or a home-screen tile.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    /**
     * Started before each test and stopped after it. Tests post to its base URL directly and read
     * from it the requests it recorded, its accounts and the last device code it issued.
     */
    private BackendServer backend;
    /**
     * open(), dialog(), screen() and phone() look fragments up in this activity's fragment
     * manager, so after launch() it must be the launched activity.
     */
    private FragmentActivity activity;
    /**
     * Taken from the app component, so it sees what the auth screens store whichever activity
     * hosts them.
     */
    private AppPreferences preferences;
    /** loggedIn, plans and skipPlanAllowed of each time a flow closed. */
    private final List<Object[]> closed = new ArrayList<>();

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup() creates it, so views inflated over it
        // resolve against the dialog theme.
        host.get().setTheme(R.style.AppDialogTheme);
        activity = host.setup().get();
        preferences = component().appPreferences();
    }

    @After
    public void stop() {
        backend.stop();
        // Clears the start-up URL property so no value left in it carries into the next test.
        System.clearProperty("welmeren.startup.url");
    }

    @Test
    public void loginFromSettingsSignsInWithTheRightPasswordAndShowsTheServersErrorWithAWrongOne() throws Exception {
        // On a phone, the settings sign-in opens the email form first.
        assertTrue(signInFromSettings(false) instanceof LoginFragment);
        fillLogin(screen(), "viewer@example.com", "wrong");
        // The login request is answered off the main thread, so the error dialog is waited for
        // rather than checked at once.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The email or password is incorrect.", text(error.findViewById(R.id.mmMessage)));
        assertTrue(closed.isEmpty());

        error.dismiss();
        fillLogin(screen(), "viewer@example.com", "secret123");
        // The stored e-mail is the first sign that the right password was accepted.
        until(() -> "viewer@example.com".equals(preferences.getUserEmail()));
        // No V2 plan grants the "free" item asked for: the flow closes.
        until(() -> dialog() == null);
        // The settings screen under the closed dialog now shows the account's name.
        until(() -> AppTestSupport.texts(activity).contains("Account: Test Viewer"));
        assertFalse(preferences.getSolvoVoToken().isEmpty());
    }

    @Test
    public void anEmptyEmailIsRefusedByTheForm() {
        // open() shows the LOGIN step over the bare host without launching the app.
        View login = open(Step.LOGIN).requireView();
        fillLogin(login, "", "secret123");
        // Runs whatever the click posted, so any request it sent would be recorded before calls()
        // reads the log.
        idle();
        // Field 0 is the email field the form builder added; its error is set on the form itself,
        // with no request to the server.
        assertEquals("Enter your email", field(login, 0).getError().toString());
        assertTrue(calls("login").isEmpty());
    }

    @Test
    public void registrationFromSettingsCreatesAnAccountThatCanThenLogIn() throws Exception {
        // The subtitle link swaps the login form for the registration form inside the same dialog.
        signInFromSettings(false).requireView().findViewById(R.id.login_subtitle_text).performClick();
        until(() -> screen() instanceof RegisterFragment);
        View register = screen().requireView();
        type(register, R.id.register_email_field, "new@example.com");
        type(register, R.id.register_password_field, "longsecret");
        type(register, R.id.register_password_confirm_field, "longsecret");
        // Without the terms accepted the form stays, with the box marked, and nothing is sent.
        CheckBox terms = register.findViewById(R.id.register_option_check_box);
        register.findViewById(R.id.register_submit_button).performClick();
        idle();
        assertEquals("Accept the terms and conditions to continue.", terms.getError().toString());
        assertTrue(calls("register").isEmpty());
        terms.setChecked(true);
        register.findViewById(R.id.register_submit_button).performClick();
        until(() -> "new@example.com".equals(preferences.getUserEmail()));
        // The account exists on the backend, not only in the app's preferences.
        assertEquals("new@example.com", backend.account("new@example.com").email);
        until(() -> dialog() == null);
        // Lets the dialog's removal finish before the next flow is shown over the same activity.
        idle();

        // Signing out needs no screen, so open() returns null once the close is recorded.
        open(Step.LOGOUT);
        until(() -> closed.size() == 1);
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        // Here open(Step.LOGIN) returns the login screen, which the Fragment overload of fillLogin
        // fills and submits.
        fillLogin(open(Step.LOGIN), "new@example.com", "longsecret");
        until(() -> closed.size() == 2);
        // Index 0 is loggedIn: the second flow to close reports a signed-in user.
        assertEquals(true, closed.get(1)[0]);
        assertEquals("new@example.com", preferences.getUserEmail());
    }

    @Test
    public void theTvSignsInByDeviceCodeFromSettingsAndSignsOutAgain() throws Exception {
        // On a TV the same settings item opens the device-code screen instead of the email form.
        assertTrue(signInFromSettings(true) instanceof DeviceFlowFragment2);
        // Before sign-in the account line has no name after it.
        assertTrue(AppTestSupport.texts(activity).contains("Account: \n"));
        View home = activity.getWindow().getDecorView();
        View view = screen().requireView();
        // The code is fetched in the background; the wait ends when the label shows the code the
        // backend issued last.
        until(() -> backend.lastUserCode() != null && backend.lastUserCode().equals(text(view.findViewById(R.id.device_flow_label_text))));
        assertTrue(text(view.findViewById(R.id.device_flow_info_text_five)).endsWith("login/activate"));
        assertTrue(text(view.findViewById(R.id.device_flow_title_text)).startsWith("The code expires in"));

        // Advances the clock five seconds so that polls run while the code is still unconfirmed;
        // the continue button must stay hidden throughout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view.findViewById(R.id.device_flow_action_button).getVisibility());
        // Confirms the code at the backend, as a user on another device would.
        backend.confirmDeviceCode(backend.lastUserCode());
        // The next poll is timed from the last answer: the clock moves on while waiting for it.
        AppTestSupport.until(() -> view.findViewById(R.id.device_flow_action_button).getVisibility() == View.VISIBLE);
        assertEquals("viewer@example.com", preferences.getUserEmail());

        // The continue button closes the flow, and the settings screen behind it then shows the
        // account's name.
        view.findViewById(R.id.device_flow_action_button).performClick();
        until(() -> AppTestSupport.texts(activity).contains("Account: Test Viewer"));

        // Settings lists "Sign in" still (its auth item reads the user's subscriptions, and the
        // viewer holds none); its sign-out item is handed to the screen as its list would.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(SettingsFragment.class::isInstance).findFirst().get();
        // The decor view stands as the clicked view, which the item handler receives with the
        // sign-out item.
        settings.onItemClick(new SettingItemUiModel("Sign out", SettingType.LOGOUT, ""), home);
        until(() -> AppTestSupport.texts(activity).contains("Account: \n"));
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        // After sign-out the main content view is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void signingInLoadsThePlanBoughtOnAnotherDevice() throws Exception {
        // The receipt reaches the backend before the app signs in, so the plan can come only from
        // the account's stored receipts.
        receipt("welmeren.premium.yearly");
        // The flow asks for the premium entitlement, and the login form is its first screen.
        fillLogin(open(Step.LOGIN, "premium"), "viewer@example.com", "secret123");
        until(() -> closed.size() == 1);
        assertEquals(true, closed.get(0)[0]);
        // The yearly product's receipt is stored as its entitlement name, premium.
        assertEquals(Arrays.asList("premium"), component().userSettingsDataSource().getPlans());
    }

    @Test
    public void signingOutFromSettingsDropsThePlan() throws Exception {
        receipt("welmeren.premium.yearly");
        fillLogin(signInFromSettings(false), "viewer@example.com", "secret123");
        // Once signed in, settings replaces its "Sign in" item with "Sign out".
        until(() -> AppTestSupport.texts(activity).contains("Sign out"));
        AppTestSupport.click(activity, "Sign out");
        until(() -> AppTestSupport.texts(activity).contains("Sign in"));
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        // Sign-out empties both the token and the stored plans.
        assertTrue(component().userSettingsDataSource().getPlans().isEmpty());
    }

    @Test
    public void aLockedChannelOnTheTvHomeScreenOffersTheDeviceCodeSignIn() throws Exception {
        // launch(true) applies the TV qualifiers and UI mode before the app starts, so the TV home
        // screen is the one shown.
        View home = launch(true);
        // The channel tile is found and clicked by its visible title.
        AppTestSupport.click(home, "Welmeren Sport");
        until(() -> dialog() != null && screen() instanceof DeviceFlowFragment2);
    }

    @Test
    public void aPinIsCreatedThenAWrongAndARightPinAreEntered() {
        // After a toolbox sign-in the PIN comes with the e-mail it is sent to.
        preferences.setSmlAuthProvider("toolbox");
        View create = open(Step.PARENTAL_CONTROL_CREATE_PIN).requireView();
        // Types 1234 on the keypad; the secondary button submits it.
        pin(create, "1234");
        create.findViewById(R.id.pin_secondary_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinEmailConfirmationFragment);
        type(screen().requireView(), R.id.pin_email_input_field, "parent@example.com");
        screen().requireView().findViewById(R.id.submit_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinCreatedFragment);
        screen().requireView().findViewById(R.id.pin_created_secondary_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinResultFragment);
        // Both the PIN and its e-mail are in the preferences once the confirmation screens have
        // been passed.
        assertEquals("1234", preferences.getParentalControlPin());
        assertEquals("parent@example.com", preferences.getParentalControlPinEmail());
        screen().requireView().findViewById(R.id.pin_result_action_button).performClick();
        // The result screen's button ends the flow, recording the first close.
        until(() -> closed.size() == 1);

        View entry = open(Step.PARENTAL_CONTROL_PIN_ENTRY).requireView();
        pin(entry, "9999");
        entry.findViewById(R.id.pin_secondary_button).performClick();
        // A wrong PIN leaves the entry screen open with its message shown, and no new close is
        // recorded.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.pin_message_text).getVisibility());
        assertEquals("That PIN is not correct.", text(entry.findViewById(R.id.pin_message_text)));
        assertEquals(1, closed.size());

        // Four backspaces clear the four wrong digits before the right ones are typed.
        for (int i = 0; i < 4; i++) {
            entry.findViewById(R.id.backspace_button).performClick();
        }
        pin(entry, "1234");
        entry.findViewById(R.id.pin_secondary_button).performClick();
        until(() -> closed.size() == 2);
        // Index 2 holds the callback's third argument, named skipPlanAllowed in open(); a correct
        // PIN reports true there.
        assertEquals(true, closed.get(1)[2]);
    }

    @Test
    public void theChosenRatingIsStoredAndShownChecked() {
        open(Step.PARENTAL_CONTROL_SET_MATURITY_RATING);
        RadioGroup ratings = screen().requireView().findViewById(R.id.maturity_option_group);
        // Exactly four ratings are offered.
        assertEquals(4, ratings.getChildCount());
        // The test presses this button as the screen's save action; it stays disabled until a
        // rating is picked.
        View save = screen().requireView().findViewById(R.id.maturity_cancel_button);
        assertFalse(save.isEnabled());
        // Picking the third option stores 16, as the assertion below checks.
        ratings.getChildAt(2).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(16, preferences.getParentalControlMaturityRating());

        until(() -> screen() instanceof app.parentalcontrol.PinResultFragment);
        screen().requireView().findViewById(R.id.pin_result_action_button).performClick();
        until(() -> closed.size() == 1);
        open(Step.PARENTAL_CONTROL_SET_MATURITY_RATING);
        RadioGroup again = screen().requireView().findViewById(R.id.maturity_option_group);
        // On reopening, the stored rating preselects the same third option.
        assertEquals(again.getChildAt(2).getId(), again.getCheckedRadioButtonId());
    }

    @Test
    public void aPickedPlanBecomesThePendingPurchase() {
        // The plans on offer as the start-up stores them from the store's entitlements.
        NewIapResponse offer = (NewIapResponse) component().entitlementRepository()
                .fetchIap("welmeren", "welmeren", "android", "GB", "uk").blockingFirst();
        // LinkedHashMap keeps the periods in the order the response lists them.
        Map<String, List<Plan>> plans = new LinkedHashMap<>();
        offer.getData().forEach((period, iaps) -> plans.put(period, Plan.fromIaps(iaps.getIaps(), component().stringResources())));
        component().userSettingsDataSource().setApi(new SubscriptionsV2(plans, component().stringResources()));

        Fragment planScreen = open(Step.PICK_PLAN, "premium");
        // Plan tiles appear only after the plans are read, so the wait checks for a tile image as
        // well as for the view.
        until(() -> planScreen.getView() != null && planScreen.requireView().findViewById(R.id.tile_image) != null);
        assertTrue(AppTestSupport.texts(planScreen.requireView()).contains("Choose your plan"));
        // findViewById returns the first matching tile in the view tree; the assertions below show
        // that it carries the monthly product.
        planScreen.requireView().findViewById(R.id.tile_image).performClick();

        // A ViewModelProvider over the dialog fragment returns the instance its screens share, so
        // the pick made on the screen is visible here.
        AuthFlowViewModel viewModel = new ViewModelProvider(dialog()).get(AuthFlowViewModel.class);
        PlanItem pending = (PlanItem) viewModel.pendingPurchase.getValue();
        assertEquals("welmeren.premium.monthly", pending.getProductId());
        // The same product also goes out as a payment request.
        assertEquals("welmeren.premium.monthly", viewModel.paymentRequests.getValue().getProductId());
    }

    @Test
    public void thePinWidgetDrawsOneBoxADigit() {
        // maxLength 4 is read from the attribute set, as it would be from a layout.
        ParentalControlPinWidget widget = new ParentalControlPinWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, "4").build());
        widget.layout(0, 0, 400, 60);
        // A one-element array lets the anonymous Canvas below change the count, since captured
        // locals must be effectively final.
        int[] boxes = {0};
        // This Canvas counts drawRect calls instead of drawing, so a four-digit widget must call
        // it four times.
        widget.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                boxes[0]++;
            }
        });
        assertEquals(4, boxes[0]);
    }

    @Test
    public void anExpiredCodeIsRenewedAndTheQrCodeShowsWhenTheServiceGivesOne() throws Exception {
        // Adds a field with a QR code URL template to the device-code section that the backend
        // serves.
        backend.addAuthSection("device_flow_pin_entry", Map.of("name", "enter_code", "type", "text", "qr_code_url", "{base}login/activate"));
        // Runs the start-up chain, so the server's settings are stored before the flow opens.
        startUp();
        tv();
        Fragment deviceFlow = open(Step.LOGIN);
        // Here the LOGIN step on a TV opens DeviceFlowFragment.
        assertTrue(deviceFlow instanceof DeviceFlowFragment);
        View view = deviceFlow.requireView();
        until(() -> backend.lastUserCode() != null && backend.lastUserCode().equals(text(view.findViewById(R.id.device_flow_label_text))));
        // The QR footer shows because the section carries a QR code URL.
        assertEquals(View.VISIBLE, view.findViewById(R.id.device_flow_qr_footer_group).getVisibility());
        String first = backend.lastUserCode();
        // Advances the clock ten minutes past the first code's life; the screen must then fetch a
        // new code and show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        until(() -> !first.equals(backend.lastUserCode()) && backend.lastUserCode().equals(text(view.findViewById(R.id.device_flow_label_text))));
        // Renewing an expired code does not close the flow.
        assertTrue(closed.isEmpty());
    }

    @Test
    public void theTvEmailFormRefusesAnUntickedRequiredBox() {
        // A mandatory checkbox in the login section, which the form builder adds after the email
        // and password fields.
        backend.addAuthSection("login", Map.of("name", "terms", "label", "I accept the terms", "type", "checkbox",
                "enable", true, "mandatory", true, "mandatory_message", "Please accept the terms"));
        tv();
        View login = open(Step.LEGACY_LOGIN).requireView();
        fillLogin(login, "viewer@example.com", "secret123");
        idle();
        // With the required box unticked, nothing is sent to the login endpoint.
        assertTrue(calls("login").isEmpty());
        ((CheckBox) ((android.view.ViewGroup) login.findViewById(R.id.login_button_container)).getChildAt(2)).setChecked(true);
        // The box ticked above is child 2 of the container, after fields 0 and 1; the login button
        // then submits again.
        login.findViewById(R.id.login_action_button).performClick();
        until(() -> !closed.isEmpty());
        assertEquals(true, closed.get(0)[0]);
    }

    @Test
    public void signingOutEndsTheSessionEvenWhenTheServiceFails() {
        fillLogin(open(Step.LOGIN), "viewer@example.com", "secret123");
        until(() -> closed.size() == 1);
        // The logout endpoint now answers with status 500.
        backend.failWithStatus("login/v3/v3/auth/logout", 500);
        open(Step.LOGOUT);
        until(() -> closed.size() == 2);
        // The flow still closes as signed out, and the token is gone despite the failed call.
        assertEquals(false, closed.get(1)[0]);
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        // The failed logout is sent exactly once.
        assertEquals(1, calls("auth/logout").size());
    }

    @Test
    public void eachWebStepLoadsItsPageFromTheStandInWithTheCodesParameters() throws Exception {
        // No screen in the build opens these steps; they are opened over the home screen as screens open a flow.
        launch(false);
        // Each row pairs a Step name with the backend path its page must load from.
        String[][] pages = {{"WEBVIEW_LOGIN", "login/login"}, {"WEBVIEW_REGISTER", "login/register"}, {"WEBVIEW_PICK_PLAN", "login/"},
                {"WEBVIEW_MANAGE_ACCOUNT", "login/account"}, {"WEBVIEW_DEVICE_FLOW", "login/device"},
                {"WEBVIEW_FORGOT_PASSWORD", "login/forgot-password"}, {"WEBVIEW_TERMS", "pages/terms"},
                {"WEBVIEW_PRIVACY_POLICY", "pages/privacy"}, {"WEBVIEW_COOKIES", "pages/cookies"}};
        for (String[] page : pages) {
            // Step.valueOf turns the row's name into the step; the shadow reports the URL the web
            // view was asked to load.
            String url = shadowOf(webView(open(Step.valueOf(page[0])))).getLastLoadedUrl();
            Uri uri = Uri.parse(url);
            // Each assertion takes the URL as its message, so a failure names the page.
            assertEquals(url, "/" + page[1], uri.getPath());
            // Only paths under login/ that do not end in password carry api_key=mobile:
            // login/device gets it, while login/forgot-password and pages/terms do not.
            assertEquals(url, page[1].startsWith("login/") && !page[1].endsWith("password") ? "mobile" : null, uri.getQueryParameter("api_key"));
            // Every page except forgot-password carries lang=en.
            assertEquals(url, page[1].endsWith("password") ? null : "en", uri.getQueryParameter("lang"));
            // A plain GET of the same URL must answer 200, which shows the backend serves the
            // page.
            assertEquals(url, 200, http(url, null, null).code());
            // Dismissing and idling lets this dialog go before the next open(), which would
            // otherwise find it again.
            dialog().dismiss();
            idle();
        }
    }

    @Test
    public void theWebPagesBridgeSignsInPicksAPlanAndSignsOut() throws Exception {
        launch(false);
        WebView login = webView(open(Step.WEBVIEW_LOGIN));
        // The body of the backend's login page answer, which a page would pass to the bridge after
        // signing in.
        String user = http(backend.baseUrl() + "login/login", "{\"email\":\"viewer@example.com\",\"password\":\"secret123\"}", null).body().string();
        // Ignored before any page of the service has started, and a page's bad reply is an error.
        bridge(login, "userLoggedIn", user);
        idle();
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        // Reports the page start that the bridge waits for before it accepts calls.
        started(login);
        bridge(login, "userLoggedIn", "{not json");
        // The unreadable reply shows an error dialog and stores no token.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        bridge(login, "userLoggedIn", user);
        until(() -> closed.size() == 1);
        assertEquals(true, closed.get(0)[0]);
        assertEquals("viewer@example.com", preferences.getUserEmail());

        // The same plan setup as in aPickedPlanBecomesThePendingPurchase, so planPicked can find
        // the product by its id.
        NewIapResponse offer = (NewIapResponse) component().entitlementRepository()
                .fetchIap("welmeren", "welmeren", "android", "GB", "uk").blockingFirst();
        Map<String, List<Plan>> plans = new LinkedHashMap<>();
        offer.getData().forEach((period, iaps) -> plans.put(period, Plan.fromIaps(iaps.getIaps(), component().stringResources())));
        component().userSettingsDataSource().setApi(new SubscriptionsV2(plans, component().stringResources()));
        WebView account = started(webView(open(Step.WEBVIEW_MANAGE_ACCOUNT)));
        bridge(account, "planPicked", "welmeren.premium.monthly");
        AuthFlowViewModel viewModel = new ViewModelProvider(dialog()).get(AuthFlowViewModel.class);
        until(() -> viewModel.pendingPurchase.getValue() != null);
        // Through the web bridge the pending purchase is a Plan, read through its product; the
        // native picker stores a PlanItem instead.
        assertEquals("welmeren.premium.monthly", ((Plan) viewModel.pendingPurchase.getValue()).getProduct().getProductId());
        dialog().dismiss();
        idle();

        // The sign-out page's button ends the session at the service, then calls the bridge.
        WebView signOut = started(webView(open(Step.WEBVIEW_PICK_PLAN)));
        // Ends the session at the service with the app's token first, as the page's button does;
        // 204 confirms it.
        assertEquals(204, http(backend.baseUrl() + "login/v3/auth/logout", "{}", preferences.getSolvoVoToken()).code());
        // userLogout takes no arguments, so bridge looks up a method with no parameters.
        bridge(signOut, "userLogout");
        until(() -> closed.size() == 2);
        assertTrue(preferences.getSolvoVoToken().isEmpty());
    }

    @Test
    public void theWebSignInPageShowsTheServersErrorForAWrongPassword() throws Exception {
        launch(false);
        WebView login = started(webView(open(Step.WEBVIEW_LOGIN)));
        // The backend's error body for the wrong password is handed to the bridge as the page
        // would hand it.
        bridge(login, "userLoggedIn", http(backend.baseUrl() + "login/login", "{\"email\":\"viewer@example.com\",\"password\":\"wrong\"}", null).body().string());
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The email or password is incorrect.", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mmMessage)));
        assertTrue(closed.isEmpty());
        assertTrue(preferences.getSolvoVoToken().isEmpty());
    }

    @Test
    public void thePhoneDialogGoesToRegistrationAndBackThenSignsIn() throws Exception {
        // It opens over the phone's home.
        launch(false);
        View login = phone(Step.LOGIN);
        type(login, R.id.email_edit_text, "not an email");
        login.findViewById(R.id.login_button).performClick();
        // The email format is checked on the form, before any request.
        assertEquals("Enter a valid email", ((TextInputLayout) login.findViewById(R.id.login_email_input_layout)).getError().toString());
        login.findViewById(R.id.loginRegisterButton).performClick();
        until(() -> phoneScreen() instanceof RegisterFr);
        ((AuthDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("auth")).requireDialog().onBackPressed();
        // The back press on the dialog returns from registration to a new login screen, so the
        // wait also covers its view.
        until(() -> phoneScreen() instanceof LoginFr && phoneScreen().getView() != null);
        View again = phoneScreen().requireView();
        type(again, R.id.email_edit_text, "viewer@example.com");
        type(again, R.id.password_edit_text, "secret123");
        again.findViewById(R.id.login_button).performClick();
        until(() -> !closed.isEmpty());
        assertEquals(true, closed.get(0)[0]);
        // Only one login request: the attempt with the invalid email never reached the service.
        assertEquals(1, calls("login").size());
    }

    @Test
    public void thePhoneRegistrationChecksThePasswordsAndSendsTheMarketingBoxAsTicked() {
        View register = phone(Step.REGISTER);
        type(register, R.id.email_input, "phone@example.com");
        type(register, R.id.password_input, "longsecret1");
        type(register, R.id.confirm_password_input, "longsecret2");
        register.findViewById(R.id.continue_button).performClick();
        // Mismatched passwords are refused on the form, with no request sent.
        assertEquals("The passwords do not match", ((TextInputLayout) register.findViewById(R.id.confirm_password_layout)).getError().toString());
        assertTrue(calls("register").isEmpty());
        type(register, R.id.confirm_password_input, "longsecret1");
        ((CheckBox) register.findViewById(R.id.marketing_checkbox)).setChecked(false);
        // The marketing box is unticked just before the valid form is submitted.
        register.findViewById(R.id.continue_button).performClick();
        until(() -> !closed.isEmpty());
        assertEquals("phone@example.com", backend.account("phone@example.com").email);
        // The register request carries the box's state as the JSON string "false".
        assertTrue(calls("register").get(0).body.contains("\"opt_in_marketing\":\"false\""));
    }

    @Test
    public void thePhonePairsATvByItsCode() throws Exception {
        launch(false);
        // The phone signs in first and then pairs the TV.
        fillPhoneLogin(phone(Step.LOGIN));
        until(() -> closed.size() == 1);
        // The TV asks for a code; it signs in once the phone has entered it.
        String tv = com.google.gson.JsonParser.parseString(http(backend.baseUrl() + "login/device/code", "{}", null).body().string())
                .getAsJsonObject().get("device_code").getAsString();
        View pairing = phone(Step.DEVICE_FLOW_MOBILE);
        ((TextView) pairing.findViewById(R.id.device_flow_pin_input)).setText("WRONG1");
        // The wrong code is checked as soon as it is typed, and its error is shown.
        until(() -> pairing.findViewById(R.id.device_flow_pin_error).getVisibility() == View.VISIBLE);
        assertEquals("That code is not valid or has expired.", text(pairing.findViewById(R.id.device_flow_pin_error)));
        ((TextView) pairing.findViewById(R.id.device_flow_pin_input)).setText(backend.lastUserCode());
        // The right code is the one the backend issued for the TV's request above.
        until(() -> phoneScreen() instanceof DeviceFlowSuccessFragment);
        // Two activation calls: the wrong code and the right one.
        assertEquals(2, calls("device/activate").size());
        // The TV's own token request, made with its device code, now succeeds.
        assertTrue(http(backend.baseUrl() + "login/device/token?device_code=" + tv, null, null).body().string().contains("\"success\""));
    }

    @Test
    public void thePhoneSaysTheTvIsSignedInOnceItsCodeIsTaken() throws Exception {
        launch(false);
        fillPhoneLogin(phone(Step.LOGIN));
        until(() -> closed.size() == 1);
        // Only the issued code matters here, so the response is closed unread.
        http(backend.baseUrl() + "login/device/code", "{}", null).close();
        ((TextView) phone(Step.DEVICE_FLOW_MOBILE).findViewById(R.id.device_flow_pin_input)).setText(backend.lastUserCode());
        until(() -> phoneScreen() instanceof DeviceFlowSuccessFragment && phoneScreen().getView() != null);
        // The success screen shows this one text.
        assertEquals("Your TV is signed in. You can go back to it.\n", AppTestSupport.texts(phoneScreen().requireView()));
    }

    @Test
    public void thePhoneDialogShowsThePlansAndTheForgotPasswordPage() throws Exception {
        launch(false);
        phone(Step.PICK_PLAN);
        // PICK_PLAN on the phone opens the native plan picker.
        assertTrue(phoneScreen() instanceof app.subscription.plans.PlanPickerFragment);
        ((AuthDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("auth")).dismiss();
        // The dialog is dismissed and the looper run, so the next phone() call opens a new dialog.
        idle();
        phone(Step.LOGIN).findViewById(R.id.forgotPasswordTv).performClick();
        until(() -> phoneScreen() instanceof SolvoVoFragment);
        // The phone's forgot-password page loads with no query parameters, unlike the TV's web
        // steps.
        assertEquals(backend.baseUrl() + "login/forgot-password", shadowOf(webView(phoneScreen())).getLastLoadedUrl());
    }

    @Test
    public void thePairingWidgetDrawsOneUnderlineACharacter() {
        DeviceFlowPinWidget widget = new DeviceFlowPinWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, "6").build());
        // Six characters drawn in a 600-pixel-wide widget give six underlines.
        widget.layout(0, 0, 600, 60);
        int[] lines = {0};
        widget.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }
        });
        assertEquals(6, lines[0]);
    }

    private static AppComponent component() {
        // Read from the test application, so it is the same component whichever activity is
        // current.
        return SSApplication.getAppComponent(AppTestSupport.app());
    }

    /** A receipt for a plan of the viewer's, posted to the receipts server as another device of theirs would. */
    private void receipt(String productId) throws Exception {
        // Posts under the account's id with a fixed purchase token; the response is closed because
        // only the post matters.
        http(backend.baseUrl() + "another/receipts/" + backend.account("viewer@example.com").id,
                "{\"product_id\": \"" + productId + "\", \"purchase_token\": \"other-device\"}", null).close();
    }

    /** The start-up chain, which stores the server's settings, as the launcher runs it. */
    private static void startUp() throws InterruptedException {
        com.welmeren.presentation.startup.StartUpFragment startUp = AppTestSupport.startUpViewModel();
        // Marks start-up as ready, then waits for its visibility flag, so the chain's settings are
        // stored when this returns.
        startUp.getReadySubject().onNext(true);
        AppTestSupport.await(startUp.getVisibilityFlag());
    }

    private Fragment open(Step step, String... entitlements) {
        // The callback records loggedIn, plans and skipPlanAllowed; closeOnDismiss is dropped.
        AuthFlowFragment.showEntitlementsFlowNoPlan(activity.getSupportFragmentManager(), Arrays.asList(entitlements), step,
                (loggedIn, plans, skipPlanAllowed, closeOnDismiss) -> closed.add(new Object[] {loggedIn, plans, skipPlanAllowed}));
        int before = closed.size();
        // Waits for either outcome: a step that needs no screen, such as LOGOUT, closes the flow
        // and adds a close record; otherwise the dialog shows its first screen. dialog() is
        // checked first because screen() dereferences it.
        until(() -> closed.size() > before || (dialog() != null && screen() != null));
        // Null when the flow closed without showing a screen.
        return closed.size() > before ? null : screen();
    }

    private AuthFlowFragment dialog() {
        // Null when no dialog is shown. The cast assumes the tag holds the TV flow fragment, so
        // phone tests use phoneScreen instead.
        return (AuthFlowFragment) activity.getSupportFragmentManager().findFragmentByTag("auth");
    }

    /** The step on show. */
    private Fragment screen() {
        return dialog().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The requests to an endpoint of the sign-in service, after the profile path the app puts first. */
    private List<BackendServer.RecordedRequest> calls(String endpoint) {
        List<BackendServer.RecordedRequest> calls = new ArrayList<>();
        for (BackendServer.RecordedRequest request : backend.requests("login/")) {
            // Matches on the path's end, whatever profile path precedes it: calls("auth/logout")
            // keeps a path ending in /auth/logout, and calls("login") keeps only paths ending in
            // /login.
            if (request.path.endsWith("/" + endpoint)) {
                calls.add(request);
            }
        }
        return calls;
    }

    private void tv() {
        // Sets only the UI mode; screen-size resources stay the default ones unless qualifiers are
        // set too.
        shadowOf((UiModeManager) AppTestSupport.app().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** Starts the program from the launcher (the TV path with the qualifier) up to its home screen. */
    private View launch(boolean onTv) throws Exception {
        if (onTv) {
            // Set before launch, so the app's resources resolve for a landscape 1920 by 1080 TV.
            RuntimeEnvironment.setQualifiers("+w1920dp-h1080dp-land-television");
            tv();
        }
        // From here on, the auth dialogs are looked up in the launched activity.
        activity = (FragmentActivity) AppTestSupport.launch();
        assertTrue(activity instanceof MainActivity);
        return activity.getWindow().getDecorView();
    }

    /** Launcher, then settings and its "Sign in" item: the sign-in flow's first screen. */
    private Fragment signInFromSettings(boolean onTv) throws Exception {
        View home = launch(onTv);
        // Clicks by visible text, as a user would.
        AppTestSupport.click(home, "Settings");
        until(() -> AppTestSupport.texts(activity).contains("Sign in"));
        AppTestSupport.click(home, "Sign in");
        // The first screen's view is created after the dialog itself, hence the three-part wait.
        until(() -> dialog() != null && screen() != null && screen().getView() != null);
        return screen();
    }

    /** The phone's auth dialog, opened as the phone screens open it, at its first step's screen. */
    private View phone(Step step) {
        AuthDialogMobile.showWithEntitlements(activity.getSupportFragmentManager(), null, step,
                (loggedIn, plans) -> closed.add(new Object[] {loggedIn, plans}));
        until(() -> phoneScreen() != null && phoneScreen().getView() != null);
        return phoneScreen().requireView();
    }

    private Fragment phoneScreen() {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("auth");
        // Null-safe, so until() can poll it before the dialog exists; the phone dialog keeps its
        // steps in auth_fragment_container.
        return dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(R.id.auth_fragment_container);
    }

    private static void fillPhoneLogin(View login) {
        type(login, R.id.email_edit_text, "viewer@example.com");
        type(login, R.id.password_edit_text, "secret123");
        login.findViewById(R.id.login_button).performClick();
    }

    private static WebView webView(Fragment page) {
        return page.requireView().findViewById(R.id.webView);
    }

    /** The web view's page has started loading, as the web view reports it. */
    private static WebView started(WebView view) {
        // Robolectric's web view loads no page, so the page start is reported by hand, with the
        // URL the view was asked to load.
        view.getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        return view;
    }

    /** Calls the page's JS bridge as the page's script would. */
    private static void bridge(WebView view, String method, String... arguments) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidCallbacks");
        Class<?>[] types = new Class<?>[arguments.length];
        Arrays.fill(types, String.class);
        // getDeclaredMethod with one String type per argument finds, for example,
        // userLoggedIn(String) or the argument-less userLogout(), declared on the bridge's own
        // class.
        Method callback = bridge.getClass().getDeclaredMethod(method, types);
        // Allows calling the method even when it is not public.
        callback.setAccessible(true);
        // The cast passes the arguments as the varargs array itself, not as one Object argument.
        callback.invoke(bridge, (Object[]) arguments);
    }

    /** A GET, or a POST of a JSON body, with an optional bearer token. */
    private static Response http(String url, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (json != null) {
            // The JSON string is sent as the body with the application/json type.
            request.post(RequestBody.create(json, MediaType.get("application/json")));
        }
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // A new client per call; execute blocks until the answer arrives, and the caller must read
        // or close the body.
        return new OkHttpClient().newCall(request.build()).execute();
    }

    private static void fillLogin(Fragment login, String email, String password) {
        fillLogin(login.requireView(), email, password);
    }

    private static void fillLogin(View login, String email, String password) {
        // Fields 0 and 1 are email and password, in their order in the container.
        field(login, 0).getEditText().setText(email);
        field(login, 1).getEditText().setText(password);
        login.findViewById(R.id.login_action_button).performClick();
    }

    /** A field the form builder added to the login form. */
    private static TextInputLayout field(View login, int index) {
        // The cast assumes the child at that index is a TextInputLayout, as the email and password
        // fields are.
        return (TextInputLayout) ((android.view.ViewGroup) login.findViewById(R.id.login_button_container)).getChildAt(index);
    }

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types a PIN on the on-screen keypad. */
    private static void pin(View screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit's button id is an offset from action_button1, so the keypad ids must run
            // consecutively: '1' gives action_button1, '4' gives action_button1 + 3 and '9' gives
            // action_button1 + 8.
            screen.findViewById(R.id.action_button1 + digit - '0').performClick();
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    private static void until(BooleanSupplier condition) {
        // 500 rounds with 20 ms sleeps give the ten seconds.
        for (int i = 0; i < 500; i++) {
            // Idles before the first check, so tasks already posted have run when the condition is
            // read.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Real time passes so work on other threads, such as HTTP calls and Rx io work,
                // can post its results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("The screen did not get there");
    }
}
