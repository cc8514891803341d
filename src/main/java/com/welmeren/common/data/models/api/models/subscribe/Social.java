/*
 * Holds social media link strings read by Gson from JSON. Each getter passes its field through
 * AppUtils.nullToEmpty.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class Social {
    /**
     * This key is "facebook", while the other two use a "_link" suffix.
     */
    @SerializedName("facebook")
    private String facebook;

    @SerializedName("instagram_link")
    private String instagramLink;

    @SerializedName("twitter_link")
    private String twitterLink;

    public String getFacebook() {
        return AppUtils.nullToEmpty(facebook);
    }

    public String getInstagramLink() {
        return AppUtils.nullToEmpty(instagramLink);
    }

    public String getTwitterLink() {
        return AppUtils.nullToEmpty(twitterLink);
    }
}
