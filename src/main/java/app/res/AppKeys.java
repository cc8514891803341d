package app.res;

/**
 * Keys the app hands to outside services.
 */
public final class AppKeys {

    /**
     * The billing service the app's plans are sold through.
     */
    public static final String BILLING = "google_play";

    private AppKeys() {
    }
}
