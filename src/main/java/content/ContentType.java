package content;

import java.util.Locale;

/**
 * What a tile or playback item is, by the server's type string.
 */
public enum ContentType {
    LIVE("live"),
    PROGRAMME("programme"),
    LIVE_EVENT("event"),
    REPLAY("replay"),
    VOD("show"),
    SERIES("series"),
    EPG_UPCOMING("epg_upcoming"),
    SHOW_ALL("show_all"),
    RADIO("radio"),
    AUDIO("audio"),
    COMPETITION("competition"),
    ARTICLE("article"),
    UNKNOWN("unknown");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the server's string ignoring case; null or an unknown string gives UNKNOWN.
     */
    public static ContentType fromValue(String value) {
        if (value != null) {
            String lower = value.toLowerCase(Locale.ROOT);
            for (ContentType type : values()) {
                if (type.value.equals(lower)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
