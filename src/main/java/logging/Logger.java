/*
 * Routes the app's log calls to Timber: log and debug write at debug level, warn at warning level,
 * and e, error and logError at error level.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log calls, written through Timber. Messages may carry String.format arguments.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String message, Object... args) {
        // Timber formats the message with the arguments only when some are given.
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logError(String message, Object... args) {
        Timber.e(message, args);
    }

    public static Tagged forTag(String tag) {
        return new Tagged(tag);
    }

    /**
     * Logs under one tag.
     */
    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            // Timber.tag holds only for the one call that follows, so the tag is set again on each
            // call.
            Timber.tag(tag).d(message, args);
        }
    }
}
