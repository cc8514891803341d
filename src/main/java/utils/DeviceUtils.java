package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.helpers.AppUtils;

/**
 * Device checks the screens share.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when a permission is denied and the system will no longer show its request (the user
     * chose not to be asked again).
     */
    public static boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (permission != null && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on tablets (the is_tablet resource).
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(com.welmeren.R.bool.is_tablet);
    }

    /**
     * True when the device has a network connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isOnline(context);
    }
}
