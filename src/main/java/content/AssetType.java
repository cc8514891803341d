package content;

import java.util.Locale;

/**
 * The kind of media behind a tile, by the server's asset_type string.
 */
public enum AssetType {
    VIDEO("video"),
    AUDIO("audio"),
    UNKNOWN("unknown");

    private final String value;

    AssetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the server's string ignoring case; null or an unknown string gives UNKNOWN.
     */
    public static AssetType fromValue(String value) {
        if (value != null) {
            String lower = value.toLowerCase(Locale.ROOT);
            for (AssetType type : values()) {
                if (type.value.equals(lower)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
