package setup;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Starts the outside libraries the app reports to: analytics and crash reporting.
 */
public final class LibraryInitializer {

    private LibraryInitializer() {
    }

    public static void initialize(Application application) {
        FirebaseAnalytics.getInstance(application);
        FirebaseCrashlytics.getInstance();
    }
}
