package app.profile;

/**
 * Where the user's profile comes from. The app signs users in through its own login service.
 */
public enum ProfileSource {
    LOGIN("login");

    private final String key;

    ProfileSource(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public ProfileSourceConfig getConfig() {
        return new ProfileSourceConfig(key);
    }
}
