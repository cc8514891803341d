package com.welmeren.common.data.datasources;

import android.content.res.Resources;

/**
 * The app's bundled strings, read from its resources.
 */
public class StringResourceDataSource {

    private final Resources resources;

    public StringResourceDataSource(Resources resources) {
        this.resources = resources;
    }

    public String getString(int id) {
        return resources.getString(id);
    }
}
