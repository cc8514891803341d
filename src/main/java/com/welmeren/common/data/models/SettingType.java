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
    PARENTAL_CONTROL
}
