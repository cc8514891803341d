package results;

/**
 * Holds the pending activity-result callback, so it can be released when the app goes away.
 */
public final class ResultLauncher {

    private static Runnable pending;

    private ResultLauncher() {
    }

    public static void register(Runnable callback) {
        pending = callback;
    }

    public static void release() {
        pending = null;
    }
}
