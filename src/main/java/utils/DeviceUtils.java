package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.res.AppStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welmeren.common.presentation.models.ShowUiModel;

import org.joda.time.DateTime;

import java.util.List;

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

    /**
     * An ad slot shows an ad only when it has an ad unit; the ads SDK is not part of this build,
     * so the slot stays hidden.
     */
    public static void loadAd(Object adUnit, View adView, Object request) {
        adView.setVisibility(View.GONE);
    }

    /**
     * True when the content needs a signed-in account: it has entitlements and none is free.
     */
    public static boolean requiresLogin(List<String> entitlements) {
        return !AppUtils.hasAccessibleSubscription(entitlements);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static CharSequence fromHtml(String html) {
        return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    public static void loadChannelLogo(ImageView logo, String url, String darkUrl, int radius, String description) {
        logo.setContentDescription(description);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(logo).load(url).transform(new RoundedCorners(Math.max(radius, 1))).into(logo);
        }
    }

    /**
     * "S1 E2" for season 1, episode 2.
     */
    public static String formatSeasonEpisode(StringResources strings, ShowUiModel show) {
        return strings.getFormattedString(AppStrings.seasonEpisodeFormat, String.valueOf(show.getPosition()), String.valueOf(show.getEpisodeNumber()));
    }

    public static String formatDuration(int seconds, StringResources strings) {
        return AppUtils.formatDuration(seconds, strings);
    }

    public static String joinGenres(String genres) {
        return genres == null ? "" : genres;
    }

    public static String formatDate(DateTime date, String format) {
        return date == null ? "" : AppUtils.formatDateTime(date, format);
    }

    /**
     * When a live programme airs, e.g. "16 Dec 10:00"; empty when it has no time.
     */
    public static String formatAirTime(DateTime airTime, StringResources strings) {
        return formatDate(airTime, strings.getString(AppStrings.startDateFormat));
    }

    /**
     * When the programme that follows airs, in the same form.
     */
    public static String formatNextAirTime(DateTime airTime, StringResources strings) {
        return formatAirTime(airTime, strings);
    }
}
