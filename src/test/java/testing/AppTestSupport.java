package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeren.presentation.startup.StartUpActivity;

import org.robolectric.Robolectric;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import com.welmeren.common.SSApplication;
import com.welmeren.presentation.startup.StartUpComponent;
import com.welmeren.presentation.startup.StartUpFragment;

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
        return backend;
    }

    public static SSApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    public static StartUpFragment startUpViewModel() {
        StartUpFragment viewModel = new StartUpFragment();
        viewModel.inject(StartUpComponent.builder().appModule(SSApplication.getAppComponent(app())).build());
        return viewModel;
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

    /** The texts of every visible TextView under the activity's window. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of every visible TextView under the view (a dialog's window, a fragment's view). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The first visible TextView under the activity's window that shows the text, or null. */
    public static TextView withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view (a card, button or tab) that holds the text, as a user would. */
    public static void click(Activity activity, String text) {
        View view = withText(activity, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen:\n" + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        throw new AssertionError("The condition was not met");
    }
}
