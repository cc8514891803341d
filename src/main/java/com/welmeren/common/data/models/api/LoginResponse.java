/*
 * Holds the login result: success flag, token, subscription state, and account and plan codes.
 * Only getToken goes through AppUtils.nullToEmpty; the other getters return fields as parsed, so
 * they may be null.
 */
package com.welmeren.common.data.models.api;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("account_code")
    private String accountCode;

    /**
     * Stays "0" when the response lacks this key.
     */
    private String messages = "0";

    @SerializedName("plan_code")
    private String planCode;

    private boolean success;

    private String token;

    private String subscribed;

    public String getAccountCode() {
        return accountCode;
    }

    public String getMessages() {
        return messages;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return AppUtils.nullToEmpty(token);
    }
}
