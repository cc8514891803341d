// Stand-in for the CMP (Sourcepoint) consent status check, which no registry serves: the region cannot be changed.
package consent;

import com.welmeren.common.data.datasources.AppPreferences;

public final class ConsentStatusChecker {

    private ConsentStatusChecker() {
    }

    public static boolean canChangeRegion(AppPreferences preferences, boolean tv, boolean loginRequired) {
        return false;
    }
}
