package app.ads.ssai;

/**
 * Ad kinds as the analytics events name them.
 */
public final class AdTypes {

    /**
     * Where in the content an ad plays; key is the value reported.
     */
    public enum AdPosition {
        PREROLL("preroll"),
        MIDROLL("midroll");

        public final String key;

        AdPosition(String key) {
            this.key = key;
        }
    }

    private AdTypes() {
    }
}
