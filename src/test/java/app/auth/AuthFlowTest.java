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
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.AuthFlowViewModel;
import app.auth2.AuthFlowViewModel.Step;
import app.di2.AppComponent;
import app.models.Plan;
import app.models.SubscriptionsV2;

import backend.BackendServer;

import com.google.android.material.textfield.TextInputLayout;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.ParentalControlPinWidget;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.NewIapResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestSupport;

/**
 * The auth dialog as the app's screens open it (AuthFlowFragment.showEntitlementsFlow...), hosted
 * in an activity, driven through its views against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    private BackendServer backend;
    private FragmentActivity activity;
    private AppPreferences preferences;
    /** loggedIn, plans and skipPlanAllowed of each time a flow closed. */
    private final List<Object[]> closed = new ArrayList<>();

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppDialogTheme);
        activity = host.setup().get();
        preferences = component().appPreferences();
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    @Test
    public void loginSignsInWithTheRightPasswordAndShowsTheServersErrorWithAWrongOne() {
        fillLogin(open(Step.LOGIN), "viewer@example.com", "wrong");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The email or password is incorrect.", text(error.findViewById(R.id.mmMessage)));
        assertTrue(closed.isEmpty());

        error.dismiss();
        fillLogin(screen(), "viewer@example.com", "secret123");
        until(() -> !closed.isEmpty());
        assertEquals(true, closed.get(0)[0]);
        assertEquals("viewer@example.com", preferences.getUserEmail());
        assertFalse(preferences.getSolvoVoToken().isEmpty());
    }

    @Test
    public void anEmptyEmailIsRefusedByTheForm() {
        View login = open(Step.LOGIN).requireView();
        fillLogin(login, "", "secret123");
        idle();
        assertEquals("Enter your email", field(login, 0).getError().toString());
        assertTrue(backend.requests("login/login").isEmpty());
    }

    @Test
    public void registrationCreatesAnAccountThatCanThenLogIn() {
        open(Step.LOGIN).requireView().findViewById(R.id.login_subtitle_text).performClick();
        until(() -> screen() instanceof RegisterFragment);
        View register = screen().requireView();
        type(register, R.id.register_email_field, "new@example.com");
        type(register, R.id.register_password_field, "longsecret");
        type(register, R.id.register_password_confirm_field, "longsecret");
        register.findViewById(R.id.register_submit_button).performClick();
        until(() -> closed.size() == 1);
        assertEquals("new@example.com", backend.account("new@example.com").email);

        open(Step.LOGOUT);
        until(() -> closed.size() == 2);
        assertTrue(preferences.getSolvoVoToken().isEmpty());
        fillLogin(open(Step.LOGIN), "new@example.com", "longsecret");
        until(() -> closed.size() == 3);
        assertEquals(true, closed.get(2)[0]);
        assertEquals("new@example.com", preferences.getUserEmail());
    }

    @Test
    public void theTvShowsTheDeviceCodeAndSignsInOnceItIsConfirmed() throws Exception {
        startUp();
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Fragment deviceFlow = open(Step.LOGIN);
        assertTrue(deviceFlow instanceof DeviceFlowFragment2);
        View view = deviceFlow.requireView();
        until(() -> backend.lastUserCode() != null && backend.lastUserCode().equals(text(view.findViewById(R.id.device_flow_label_text))));
        assertTrue(text(view.findViewById(R.id.device_flow_info_text_five)).endsWith("login/activate"));
        assertTrue(text(view.findViewById(R.id.device_flow_title_text)).startsWith("The code expires in"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view.findViewById(R.id.device_flow_action_button).getVisibility());
        backend.confirmDeviceCode(backend.lastUserCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> view.findViewById(R.id.device_flow_action_button).getVisibility() == View.VISIBLE);
        assertEquals("viewer@example.com", preferences.getUserEmail());

        view.findViewById(R.id.device_flow_action_button).performClick();
        until(() -> !closed.isEmpty());
        assertEquals(true, closed.get(0)[0]);
    }

    @Test
    public void aPinIsCreatedThenAWrongAndARightPinAreEntered() {
        // After a toolbox sign-in the PIN comes with the e-mail it is sent to.
        preferences.setSmlAuthProvider("toolbox");
        View create = open(Step.PARENTAL_CONTROL_CREATE_PIN).requireView();
        pin(create, "1234");
        create.findViewById(R.id.pin_secondary_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinEmailConfirmationFragment);
        type(screen().requireView(), R.id.pin_email_input_field, "parent@example.com");
        screen().requireView().findViewById(R.id.submit_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinCreatedFragment);
        screen().requireView().findViewById(R.id.pin_created_secondary_button).performClick();
        until(() -> screen() instanceof app.parentalcontrol.PinResultFragment);
        assertEquals("1234", preferences.getParentalControlPin());
        assertEquals("parent@example.com", preferences.getParentalControlPinEmail());
        screen().requireView().findViewById(R.id.pin_result_action_button).performClick();
        until(() -> closed.size() == 1);

        View entry = open(Step.PARENTAL_CONTROL_PIN_ENTRY).requireView();
        pin(entry, "9999");
        entry.findViewById(R.id.pin_secondary_button).performClick();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.pin_message_text).getVisibility());
        assertEquals("That PIN is not correct.", text(entry.findViewById(R.id.pin_message_text)));
        assertEquals(1, closed.size());

        for (int i = 0; i < 4; i++) {
            entry.findViewById(R.id.backspace_button).performClick();
        }
        pin(entry, "1234");
        entry.findViewById(R.id.pin_secondary_button).performClick();
        until(() -> closed.size() == 2);
        assertEquals(true, closed.get(1)[2]);
    }

    @Test
    public void theChosenRatingIsStoredAndShownChecked() {
        open(Step.PARENTAL_CONTROL_SET_MATURITY_RATING);
        RadioGroup ratings = screen().requireView().findViewById(R.id.maturity_option_group);
        assertEquals(4, ratings.getChildCount());
        View save = screen().requireView().findViewById(R.id.maturity_cancel_button);
        assertFalse(save.isEnabled());
        ratings.getChildAt(2).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(16, preferences.getParentalControlMaturityRating());

        until(() -> screen() instanceof app.parentalcontrol.PinResultFragment);
        screen().requireView().findViewById(R.id.pin_result_action_button).performClick();
        until(() -> closed.size() == 1);
        open(Step.PARENTAL_CONTROL_SET_MATURITY_RATING);
        RadioGroup again = screen().requireView().findViewById(R.id.maturity_option_group);
        assertEquals(again.getChildAt(2).getId(), again.getCheckedRadioButtonId());
    }

    @Test
    public void aPickedPlanBecomesThePendingPurchase() {
        // The plans on offer as the start-up stores them from the store's entitlements.
        NewIapResponse offer = (NewIapResponse) component().entitlementRepository()
                .fetchIap("welmeren", "welmeren", "android", "GB", "uk").blockingFirst();
        Map<String, List<Plan>> plans = new LinkedHashMap<>();
        offer.getData().forEach((period, iaps) -> plans.put(period, Plan.fromIaps(iaps.getIaps(), component().stringResources())));
        component().userSettingsDataSource().setApi(new SubscriptionsV2(plans, component().stringResources()));

        Fragment planScreen = open(Step.PICK_PLAN, "premium");
        until(() -> planScreen.requireView().findViewById(R.id.plan_buy_button) != null);
        assertEquals("Choose your plan", text(planScreen.requireView().findViewById(R.id.plan_selection_title_text)));
        planScreen.requireView().findViewById(R.id.plan_buy_button).performClick();

        AuthFlowViewModel viewModel = new ViewModelProvider(dialog()).get(AuthFlowViewModel.class);
        Plan pending = (Plan) viewModel.pendingPurchase.getValue();
        assertEquals("welmeren.premium.monthly", pending.getProduct().getProductId());
        assertEquals("welmeren.premium.monthly", viewModel.paymentRequests.getValue().getProductId());
    }

    @Test
    public void thePinWidgetDrawsOneBoxADigit() {
        ParentalControlPinWidget widget = new ParentalControlPinWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, "4").build());
        widget.layout(0, 0, 400, 60);
        int[] boxes = {0};
        widget.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                boxes[0]++;
            }
        });
        assertEquals(4, boxes[0]);
    }

    private static AppComponent component() {
        return SSApplication.getAppComponent(AppTestSupport.app());
    }

    /** The start-up chain, which stores the server's settings, as the launcher runs it. */
    private static void startUp() throws InterruptedException {
        com.welmeren.presentation.startup.StartUpFragment startUp = AppTestSupport.startUpViewModel();
        startUp.getReadySubject().onNext(true);
        AppTestSupport.await(startUp.getVisibilityFlag());
    }

    private Fragment open(Step step, String... entitlements) {
        AuthFlowFragment.showEntitlementsFlowNoPlan(activity.getSupportFragmentManager(), Arrays.asList(entitlements), step,
                (loggedIn, plans, skipPlanAllowed, closeOnDismiss) -> closed.add(new Object[] {loggedIn, plans, skipPlanAllowed}));
        int before = closed.size();
        until(() -> closed.size() > before || (dialog() != null && screen() != null));
        return closed.size() > before ? null : screen();
    }

    private AuthFlowFragment dialog() {
        return (AuthFlowFragment) activity.getSupportFragmentManager().findFragmentByTag("auth");
    }

    /** The step on show. */
    private Fragment screen() {
        return dialog().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void fillLogin(Fragment login, String email, String password) {
        fillLogin(login.requireView(), email, password);
    }

    private static void fillLogin(View login, String email, String password) {
        field(login, 0).getEditText().setText(email);
        field(login, 1).getEditText().setText(password);
        login.findViewById(R.id.login_action_button).performClick();
    }

    /** A field the form builder added to the login form. */
    private static TextInputLayout field(View login, int index) {
        return (TextInputLayout) ((android.view.ViewGroup) login.findViewById(R.id.login_button_container)).getChildAt(index);
    }

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types a PIN on the on-screen keypad. */
    private static void pin(View screen, String digits) {
        for (char digit : digits.toCharArray()) {
            screen.findViewById(R.id.action_button1 + digit - '0').performClick();
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("The screen did not get there");
    }
}
