package app.strings;

/**
 * The platforms the localisation service keeps strings for, by the id its path takes.
 */
public enum StringsPlatform {
    ANDROID_MAIN(1);

    private final int key;

    StringsPlatform(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
