// Stand-in for the app's CMP (Sourcepoint) consent manager, which no registry serves: the CMP counts as on where the settings configure it for the platform; no consent is ever asked.
package util;

import com.welmeren.common.data.datasources.AppPreferences;

public final class ConsentManager {

    private ConsentManager() {
    }

    /** Told when the consent banner has been closed. */
    public interface BannerListener {
        void onBannerClosed();
    }

    public static boolean isCmpEnabled(AppPreferences preferences, boolean tv) {
        return (tv ? preferences.getSettingsResponse().getSourcepointAndroidTv()
                : preferences.getSettingsResponse().getSourcepointAndroidMobile()).getAccountId() != null;
    }
}
