/*
 * Holds one subscription record, either read by Gson from snake_case keys or built locally from
 * provider, product, entitlement and expiry. Four getters pass their field through
 * AppUtils.nullToEmpty, while getExternalUserId and getStatusDescription return the raw field.
 */
package com.welmeren.common.data.models.api;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class ApiSubscription {
    @SerializedName("provider")
    private String provider;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("entitlement_name")
    private String entitlementName;

    @SerializedName("valid_until")
    private String validUntil;

    @SerializedName("user_id")
    private String externalUserId;

    @SerializedName("status_description")
    private String statusDescription;

    /**
     * Objects made here have no external user id or status description, so those two getters
     * return null for them.
     */
    public ApiSubscription(String provider, String productName, String entitlementName, String validUntil) {
        this.provider = provider;
        this.productName = productName;
        this.entitlementName = entitlementName;
        this.validUntil = validUntil;
    }

    public String getEntitlementName() {
        return AppUtils.nullToEmpty(entitlementName);
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public String getProductName() {
        return AppUtils.nullToEmpty(productName);
    }

    public String getProvider() {
        return AppUtils.nullToEmpty(provider);
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getValidUntil() {
        return AppUtils.nullToEmpty(validUntil);
    }
}
