package com.welmeren.common.data.models;

/**
 * What a settings item does when it is picked.
 */
public enum SettingType {
    LOGIN,
    LOGOUT,
    PRIVACY,
    TERMS,
    URI,
    EMAIL,
    ZENDESK,
    CMP_PREFERENCES,
    RATE,
    PARENTAL_CONTROL,
    PAIR_TV;

    /**
     * The type a start-up menu setting names ("pairTV", as SettingsItemsOrder spells them), or null.
     */
    public static SettingType from(String type) {
        for (SettingType settingType : values()) {
            if (settingType.name().replace("_", "").equalsIgnoreCase(type)) {
                return settingType;
            }
        }
        return null;
    }
}
