package app.lifecycle;

import android.app.Application;

/**
 * The application the app tracks its screens and sessions in.
 */
public class ApplicationLifecycle {

    private final Application application;

    public ApplicationLifecycle(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
