/*
 * Holds the text and product ids for the initial in-app purchase page, filled by Gson from the
 * JSON keys named in each @SerializedName. Every getter except the two SKU getters and
 * getBillingInformation passes its field through AppUtils.nullToEmpty. Those three return the
 * field exactly as parsed, so they can return null when the key is absent. Setters cover only the
 * display text and billing information, so the SKU strings come only from deserialization.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class InitialIapPage {

    @SerializedName("billing_information")
    private String billingInformation;

    @SerializedName("all_iap_sku")
    private String allIapSku;

    @SerializedName("all_iap_sku_amazon")
    private String allIapSkuAmazon;

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("upsell_point_1")
    private String upsellPoint1;

    @SerializedName("upsell_point_2")
    private String upsellPoint2;

    @SerializedName("upsell_point_3")
    private String upsellPoint3;

    @SerializedName("upsell_point_4")
    private String upsellPoint4;

    @SerializedName("subscribe_button")
    private String subscribeButton;

    /**
     * The Amazon SKU string is returned without null handling, unlike the display texts, so a
     * payload without "all_iap_sku_amazon" yields null here.
     */
    public String getAmazonIapSkus() {
        return allIapSkuAmazon;
    }

    /**
     * Returned raw, so callers must handle null when "billing_information" is missing.
     */
    public String getBillingInformation() {
        return billingInformation;
    }

    public String getDisclaimer() {
        return AppUtils.nullToEmpty(disclaimer);
    }

    /**
     * Google SKU string from "all_iap_sku", returned raw and possibly null.
     */
    public String getGoogleIapSkus() {
        return allIapSku;
    }

    public String getSubscribeButton() {
        return AppUtils.nullToEmpty(subscribeButton);
    }

    public String getUpsellPoint1() {
        return AppUtils.nullToEmpty(upsellPoint1);
    }

    public String getUpsellPoint2() {
        return AppUtils.nullToEmpty(upsellPoint2);
    }

    public String getUpsellPoint3() {
        return AppUtils.nullToEmpty(upsellPoint3);
    }

    public String getUpsellPoint4() {
        return AppUtils.nullToEmpty(upsellPoint4);
    }

    /**
     * Lets code replace the parsed billing text, for example with a locally built string, after
     * deserialization.
     */
    public void setBillingInformation(String billingInformation) {
        this.billingInformation = billingInformation;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setSubscribeButton(String subscribeButton) {
        this.subscribeButton = subscribeButton;
    }

    public void setUpsellPoint1(String upsellPoint1) {
        this.upsellPoint1 = upsellPoint1;
    }

    public void setUpsellPoint2(String upsellPoint2) {
        this.upsellPoint2 = upsellPoint2;
    }

    public void setUpsellPoint3(String upsellPoint3) {
        this.upsellPoint3 = upsellPoint3;
    }

    public void setUpsellPoint4(String upsellPoint4) {
        this.upsellPoint4 = upsellPoint4;
    }
}
