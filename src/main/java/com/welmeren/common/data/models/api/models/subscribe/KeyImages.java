/*
 * Holds image references for the login, purchase, device-flow and logout screens, read by Gson
 * from JSON. Every getter passes its field through AppUtils.nullToEmpty rather than returning it
 * as parsed.
 */
package com.welmeren.common.data.models.api.models.subscribe;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

public class KeyImages {
    @SerializedName("login_background")
    private String loginBackground;

    @SerializedName("iap_background")
    private String iapBackground;

    @SerializedName("iap_image")
    private String iapImage;

    /**
     * The JSON key is "deviceflow_background_image", not "deviceflow_background", so renaming the
     * field or key breaks parsing silently.
     */
    @SerializedName("deviceflow_background_image")
    private String deviceFlowBackground;

    @SerializedName("logout_background")
    private String logoutBackground;

    public String getDeviceFlowBackground() {
        return AppUtils.nullToEmpty(deviceFlowBackground);
    }

    public String getIapBackground() {
        return AppUtils.nullToEmpty(iapBackground);
    }

    public String getIapImage() {
        return AppUtils.nullToEmpty(iapImage);
    }

    public String getLoginBackground() {
        return AppUtils.nullToEmpty(loginBackground);
    }

    public String getLogoutBackground() {
        return AppUtils.nullToEmpty(logoutBackground);
    }
}
