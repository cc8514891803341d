package com.welmeren.common.data.models.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's watch list, as the watch list URL lists them.
 */
public class WatchListModel {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("title")
    public String title;

    @SerializedName("thumbnail")
    public String thumbnail;
}
