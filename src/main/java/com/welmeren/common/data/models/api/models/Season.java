/*
 * Gson-read season holding a list of tiles and display strings.
 */
package com.welmeren.common.data.models.api.models;

import app.helpers.AppUtils;

import java.util.List;

public class Season {
    private String displayType;
    private List<Tile> tiles;
    private String title;
    private String type;

    public String getDisplayType() {
        return displayType;
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    /**
     * Only the title passes through nullToEmpty; the other getters return raw fields, which may be
     * null.
     */
    public String getTitle() {
        return AppUtils.nullToEmpty(title);
    }

    public String getType() {
        return type;
    }
}
