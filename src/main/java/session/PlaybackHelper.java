package session;

/**
 * The app-wide playback state: the player manager and the tracker of its viewing session, which
 * is stopped when the app goes to the background.
 */
public class PlaybackHelper {

    private final PlayerManager playerManager = new PlayerManager();

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public static class PlayerManager {

        private final SessionTracker sessionTracker = new SessionTracker();

        public SessionTracker getSessionTracker() {
            return sessionTracker;
        }
    }

    public static class SessionTracker {

        private boolean running;

        public void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }
}
