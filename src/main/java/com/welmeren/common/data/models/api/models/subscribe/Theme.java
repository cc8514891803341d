/*
 * Holds one theme string read from the "generic" key, passed through AppUtils.nullToEmpty.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class Theme {
    @SerializedName("generic")
    private String generic;

    public String getGeneric() {
        return AppUtils.nullToEmpty(generic);
    }
}
