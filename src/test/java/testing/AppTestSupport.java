package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeren.presentation.startup.StartUpActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.di2.AppComponent;
import app.download.DownloadRepository;

import backend.BackendServer;

import com.google.android.material.textfield.TextInputLayout;
import com.welmeren.R;

import com.welmeren.common.SSApplication;
import com.welmeren.presentation.startup.StartUpComponent;
import com.welmeren.presentation.startup.StartUpFragment;

import tv.provider.TvProviderStandIn;

/**
 * Points the app at the backend stand-in, builds the start-up view model as StartUpActivity does
 * (its component over the app's graph), and waits for what it publishes.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start();
        System.setProperty("welmeren.startup.url", backend.baseUrl() + "startup.json");
        // WorkManager, as the manifest's start-up provider makes it at a device's start (Robolectric
        // makes providers only when asked): one per test; its workers wait for runWork()
        WORK.clear();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), new Configuration.Builder().setExecutor(WORK::add).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        // the device's TV provider, which Robolectric lacks and the app's manifest does not declare
        Robolectric.setupContentProvider(TvProviderStandIn.class, "android.media.tv");
        return backend;
    }

    private static final java.util.List<Runnable> WORK = new java.util.ArrayList<>();

    /** Runs the workers WorkManager has started, on the main looper. */
    public static void runWork() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!WORK.isEmpty()) {
            WORK.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static SSApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    public static StartUpFragment startUpViewModel() {
        StartUpFragment viewModel = new StartUpFragment();
        viewModel.inject(StartUpComponent.builder().appModule(SSApplication.getAppComponent(app())).build());
        return viewModel;
    }

    /** Runs the start-up chain to its end, as the splash screen does, and gives the app's graph. */
    public static AppComponent startUp() throws InterruptedException {
        StartUpFragment startUp = startUpViewModel();
        startUp.getReadySubject().onNext(true);
        await(startUp.getVisibilityFlag());
        return SSApplication.getAppComponent(app());
    }

    /**
     * Forgets the download service's manager and the download cache that an earlier test of the
     * same sandbox left in static fields (media3 keeps one manager a service class).
     */
    public static void resetDownloads() throws ReflectiveOperationException {
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        for (String name : new String[] {"dataSourceFactory", "databaseProvider", "downloadCache", "downloadDirectory"}) {
            Field field = DownloadRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the value is set, or fails after ten seconds. */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (data.getValue() != null) {
                return data.getValue();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("No value was published");
    }

    /**
     * Starts the launcher activity as Android does and follows the activities it starts until the
     * start-up settles; returns the last one.
     */
    public static Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get());
    }

    /**
     * Runs the main looper from the given activity, starting each activity it opens, until the
     * screens settle; returns the last one.
     */
    public static Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                i = 300;
            }
            Thread.sleep(10);
        }
        return current;
    }

    /**
     * Clicks the visible view that shows the text (a tab, a list item, a button, a tile) as a
     * user would, or its nearest clickable parent; fails when the screen shows no such text.
     */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Nothing on screen shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the visible text, through the nearest clickable view that holds it (a card, a button). */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen:\n" + texts(activity));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible TextView under the view whose text is the given one, or null. */
    public static TextView byText(View view, String text) {
        return (TextView) find(view, text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the screen opens an activity of the given type, and sets it up. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No " + type.getSimpleName() + " was started");
    }

    /** Signs in as the stand-in's viewer on the login step of the auth dialog the manager shows. */
    public static void signIn(FragmentManager manager) throws InterruptedException {
        until(() -> manager.findFragmentByTag("auth") != null);
        FragmentManager dialog = manager.findFragmentByTag("auth").getChildFragmentManager();
        until(() -> dialog.findFragmentById(R.id.fragment_container) != null);
        View login = dialog.findFragmentById(R.id.fragment_container).requireView();
        ViewGroup fields = login.findViewById(R.id.login_button_container);
        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText("viewer@example.com");
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("secret123");
        login.findViewById(R.id.login_action_button).performClick();
    }

    /** The view of the step the phone's auth dialog shows, once it has one. */
    public static View phoneAuthStep(FragmentManager manager) throws InterruptedException {
        until(() -> manager.findFragmentByTag("auth") != null && manager.findFragmentByTag("auth")
                .getChildFragmentManager().findFragmentById(R.id.auth_fragment_container) != null);
        return manager.findFragmentByTag("auth").getChildFragmentManager().findFragmentById(R.id.auth_fragment_container).requireView();
    }

    /** Fills the phone auth dialog's sign-up step with the e-mail and a valid password, and continues. */
    public static void register(View step, String email) {
        for (int id : new int[] {R.id.email_input, R.id.password_input, R.id.confirm_password_input}) {
            ((TextView) step.findViewById(id)).setText(id == R.id.email_input ? email : "longsecret1");
        }
        step.findViewById(R.id.continue_button).performClick();
    }

    /** Runs the main looper until the app starts a service of the given type, and gives its intent. */
    public static Intent startedService(Class<?> type) throws InterruptedException {
        Intent[] started = {null};
        until(() -> {
            Intent service = shadowOf(app()).getNextStartedService();
            if (service != null && service.getComponent().getClassName().equals(type.getName())) {
                started[0] = service;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The texts of every visible TextView under the activity's window. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of every visible TextView under the view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The first visible view under the activity's window whose text is the given one. */
    public static View findText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The first visible view under the activity's window that shows the text, or null. */
    public static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper, moving the clock on 50 ms a turn (the player's own thread waits on
     * it), until the condition holds; fails after 600 turns.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // a loaded machine: give the background threads real time, without moving the clock on
        for (int i = 0; i < 300; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("The condition was not met");
    }
}
