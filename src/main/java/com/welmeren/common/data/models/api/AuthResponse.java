/*
 * Carries the authentication answer: a flag, a code read from the message key, and account and
 * plan codes.
 */
package com.welmeren.common.data.models.api;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
     * "0" stays when the message key is absent.
     */
    @SerializedName("message")
    private String authCode = "0"; // Default to 0

    public String getAuthCode() {
        return authCode;
    }

    @SerializedName("authenticated")
    private boolean authenticated;

    @SerializedName("account_code")
    private String recurlyCode;

    @SerializedName("plan_code")
    private String webPlanCode;

    public String getRecurlyCode() {
        return AppUtils.nullToEmpty(recurlyCode);
    }

    public String getWebPlanCode() {
        return AppUtils.nullToEmpty(webPlanCode);
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
