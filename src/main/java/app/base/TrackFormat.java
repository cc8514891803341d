package app.base;

/**
 * A remembered track choice, stored as JSON: its language and role flags.
 */
public class TrackFormat {

    private final String language;
    private final int role;

    public TrackFormat(String language, int role) {
        this.language = language;
        this.role = role;
    }

    public String getLanguage() {
        return language;
    }

    public int getRole() {
        return role;
    }
}
