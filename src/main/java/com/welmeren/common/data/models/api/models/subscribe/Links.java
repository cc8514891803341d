/*
 * Holds the legal link strings for the terms, privacy, cookie and acceptable-use pages, read by
 * Gson from JSON. Each getter passes its field through AppUtils.nullToEmpty.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class Links {

    @SerializedName("terms_link")
    private String termsLink;

    @SerializedName("privacy_link")
    private String privacyLink;

    @SerializedName("cookie_link")
    private String cookieLink;

    @SerializedName("acceptable_link")
    private String acceptableLink;

    public String getAcceptableLink() {
        return AppUtils.nullToEmpty(acceptableLink);
    }

    public String getCookieLink() {
        return AppUtils.nullToEmpty(cookieLink);
    }

    public String getPrivacyLink() {
        return AppUtils.nullToEmpty(privacyLink);
    }

    public String getTermsLink() {
        return AppUtils.nullToEmpty(termsLink);
    }
}
