/*
 * Holds purchase settings read by Gson: two Google and two Amazon product ids, the pack name,
 * subscribe texts, four bullet lines, a disclaimer and a background image. Display getters go
 * through AppUtils.nullToEmpty, while the four id getters return fields as parsed and may yield
 * null. Setters exist only for display text, so the product ids come solely from JSON.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class SettingsIap {

    /**
     * The four id fields are read from the "*_iap_package_name_*" keys, so the server's
     * package-name entries are what the id getters return.
     */
    @SerializedName("android_iap_package_name_1")
    private String googleSkuId1;

    @SerializedName("android_iap_package_name_2")
    private String googleSkuId2;

    @SerializedName("amazon_iap_package_name_1")
    private String amazonSkuId1;

    @SerializedName("amazon_iap_package_name_2")
    private String amazonSkuId2;

    @SerializedName("pack_name")
    private String packName;

    @SerializedName("subscribe_button")
    private String subscribeButton;

    @SerializedName("subscribe_text")
    private String subscribeText;

    /**
     * Gson creates the object through the implicit no-arg constructor, which runs this
     * initializer, so an absent key leaves "" here; an explicit JSON null still overwrites it with
     * null.
     */
    @SerializedName("subscribe_text_2")
    private String subscribeText2 = "";

    @SerializedName("bullet_1")
    private String bullet1;

    @SerializedName("bullet_2")
    private String bullet2;

    @SerializedName("bullet_3")
    private String bullet3;

    @SerializedName("bullet_4")
    private String bullet4;

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("background_image")
    private String backgroundImage;

    /**
     * The id getters return null when their key is missing, so any lookup built from them needs
     * its own null check.
     */
    public String getAmazonSkuId1() {
        return amazonSkuId1;
    }

    public String getAmazonSkuId2() {
        return amazonSkuId2;
    }

    public String getBackgroundImage() {
        return AppUtils.nullToEmpty(backgroundImage);
    }

    public String getBullet1() {
        return AppUtils.nullToEmpty(bullet1);
    }

    public String getBullet2() {
        return AppUtils.nullToEmpty(bullet2);
    }

    public String getBullet3() {
        return AppUtils.nullToEmpty(bullet3);
    }

    public String getBullet4() {
        return AppUtils.nullToEmpty(bullet4);
    }

    public String getDisclaimer() {
        return AppUtils.nullToEmpty(disclaimer);
    }

    public String getGoogleSkuId1() {
        return googleSkuId1;
    }

    public String getGoogleSkuId2() {
        return googleSkuId2;
    }

    public String getPackName() {
        return AppUtils.nullToEmpty(packName);
    }

    public String getSubscribeButton() {
        return AppUtils.nullToEmpty(subscribeButton);
    }

    public String getSubscribeText() {
        return AppUtils.nullToEmpty(subscribeText);
    }

    public String getSubscribeText2() {
        return AppUtils.nullToEmpty(subscribeText2);
    }

    /**
     * Setters let callers override parsed display text, for example with localized strings,
     * without touching the product ids.
     */
    public void setBullet1(String bullet1) {
        this.bullet1 = bullet1;
    }

    public void setBullet2(String bullet2) {
        this.bullet2 = bullet2;
    }

    public void setBullet3(String bullet3) {
        this.bullet3 = bullet3;
    }

    public void setBullet4(String bullet4) {
        this.bullet4 = bullet4;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setSubscribeButton(String subscribeButton) {
        this.subscribeButton = subscribeButton;
    }

    public void setSubscribeText(String subscribeText) {
        this.subscribeText = subscribeText;
    }

    public void setSubscribeText2(String subscribeText2) {
        this.subscribeText2 = subscribeText2;
    }
}
