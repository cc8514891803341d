/*
 * Gson fills the four private fields from the update_app keys through @SerializedName, and callers
 * only read them, since the class has getters and no setters.
 */
package com.welmeren.common.data.models.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The update prompt of the settings reply ("update_app").
 */
public class UpdateApp {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    /**
     * The JSON key button_text lands in this field and is read through getButtontext.
     */
    @SerializedName("button_text")
    private String buttontext;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Each getter returns null when its key was absent from the reply.
     */
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtontext() {
        return buttontext;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
