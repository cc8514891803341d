package content;

import java.util.Locale;

/**
 * Where a logo or tag sits on a tile, by the server's position string.
 */
public enum LogoPosition {
    CENTER("center"),
    TOP_LEFT("top_left"),
    TOP_RIGHT("top_right"),
    BOTTOM_LEFT("bottom_left"),
    BOTTOM_RIGHT("bottom_right"),
    UNKNOWN("unknown");

    private final String value;

    LogoPosition(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the server's string ignoring case; null or an unknown string gives UNKNOWN.
     */
    public static LogoPosition fromValue(String value) {
        if (value != null) {
            String lower = value.toLowerCase(Locale.ROOT);
            for (LogoPosition type : values()) {
                if (type.value.equals(lower)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
