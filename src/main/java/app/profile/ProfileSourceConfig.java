package app.profile;

/**
 * How one profile source is set up: its key, and whether it is switched on.
 */
public class ProfileSourceConfig {

    private final String key;

    ProfileSourceConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return ProfileFlags.isEnabled(key);
    }
}
