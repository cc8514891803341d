package content;

/**
 * The platform a show or channel belongs to, matched against its platform or logo name.
 */
public enum ShowCategory {
    TV("tv"),
    RADIO("radio");

    private final String value;

    ShowCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
