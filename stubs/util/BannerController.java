// Stand-in for the app's consent banner over the CMP (Sourcepoint) SDK, which no registry serves: no banner is ever shown.
package util;

import android.app.Activity;
import android.view.View;

import com.welmeren.common.data.datasources.AppPreferences;

public class BannerController {

    private final ConsentManager.BannerListener listener;
    private boolean visible;

    public BannerController(AppPreferences preferences, boolean tv, Activity activity, ConsentManager.BannerListener listener) {
        this.listener = listener;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The banner's view; there is none here. */
    public View getView() {
        return null;
    }

    /** Asks the CMP for its banner; without the SDK none appears. */
    public void show(boolean tv) {
        visible = false;
    }

    /** Clears the stored consent, so the banner would ask again. */
    public void reset() {
        visible = false;
    }

    public void updateVisibility(boolean visible) {
        this.visible = false;
    }

    public void destroy() {
        visible = false;
    }
}
