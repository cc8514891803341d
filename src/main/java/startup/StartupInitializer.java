package startup;

import android.app.Application;

import timber.log.Timber;

/**
 * Work that has to be done before anything else logs: plants the log tree once.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Application application) {
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
