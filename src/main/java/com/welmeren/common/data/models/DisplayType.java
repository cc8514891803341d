/*
 * Maps the lowercase layout strings used in data to display-style constants. The static
 * initializer fills a map from each constant's string once the constants exist. getByDisplayType
 * lowercases its input, reads that map and falls back to LARGE_ROW, so callers always get a
 * constant.
 */
package com.welmeren.common.data.models;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum DisplayType {
    CAROUSEL("carousel"),
    LARGE_ROW("large_row"),
    LARGE_ROW_2x3("large_row2:3"),
    SMALL_ROW("small_row"),
    SMALL_ROW_2x3("small_row2:3"),
    LARGE_GRID("large_grid"),
    LARGE_GRID_2x3("large_grid2:3"),
    SMALL_GRID("small_grid"),
    SMALL_GRID_2x3("small_grid2:3"),
    SQUARE_GRID_2_COLUMN("2_col_square_grid"),
    GRID_6("grid_6"),
    CHANNEL("channel"),
    PORTRAIT2X3("portrait2x3"),
    PORTRAIT_ROW_2x3("portrait_row2:3"),
    RESUME_PLAY("resume_play"),
    COMPETITIONS("competitions"),
    ARTICLE("article"),
    SEARCH_RESULTS("search_results"),
    TITLE("title"),
    GOOGLE_ADS("advert"),
    LIVE_EVENT_ROW_ITEM("live_event_row"),
    OVERFLOW("overflow");

    private String displayType;

    DisplayType(String type) {
        this.displayType = type;
    }

    /**
     * Keys are the strings passed to the constructors, all already lowercase; if two constants
     * shared a string, the later one would win.
     */
    private static final Map<String, DisplayType> lookup = new HashMap<>();

    static {
        for (DisplayType s : DisplayType.values())
            lookup.put(s.getDisplayType(), s);
    }

    // Null and unknown display types fall back to LARGE_ROW.
    public static DisplayType getByDisplayType(String displayType) {

        // Lookup keys are lowercase
        if (!TextUtils.isEmpty(displayType))
            displayType = displayType.toLowerCase();

        // For example "LARGE_GRID2:3" becomes "large_grid2:3" and yields LARGE_GRID_2x3, while
        // empty or null input finds no key.
        DisplayType type = lookup.get(displayType);

        if (type == null)
            type = LARGE_ROW;

        return type;
    }

    public String getDisplayType() {
        return displayType;
    }
}
