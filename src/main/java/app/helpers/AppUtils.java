/*
 * Stateless static helpers for device state (network, screen power, television mode, version
 * code), view work (placing an image inside a ConstraintLayout, capturing and blurring bitmaps,
 * inserting dividers, detecting ellipsis) and text (durations, ranges, dates, elapsed time, sizes,
 * HTML, hashes). Localised text comes through a StringResources argument, so served overrides win
 * over packaged resources, while a few calls read raw resources instead. Many helpers absorb bad
 * input into a neutral result such as 0, "", -1 or false rather than throwing.
 */
package app.helpers;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.res.AppStrings;
import config.FeatureFlag;
import app.di.ComponentProvider;
import core.ImageSize;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import com.welmeren.common.data.models.api.SsError;
import app.images.ImageLoader;
import app.image.ImageOptions;
import logging.Logger;
import content.ContentType;
import content.LogoPosition;
import shapes.CornerRadii;

import com.welmeren.common.data.datasources.AppPreferences;

public abstract class AppUtils {

    /**
     * A null context gives false rather than throwing; the check goes through hasActiveNetwork,
     * which reads the active network's connected state.
     */
    public static boolean isOnline(Context context) {
        return hasActiveNetwork(context);
    }

    /**
     * Same check as isOnline on a ConnectivityManager the caller already holds; unlike isOnline it
     * needs a non-null manager.
     */
    public static boolean isConnectedManager(ConnectivityManager cm) {
        return isNetworkConnected(cm);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            // ApiLevel.supportsInteractiveCheck returns true, so isInteractive decides the result
            // here.
            if (ApiLevel.supportsInteractiveCheck()) {
                return powerManager.isInteractive();
            } else {
                return powerManager.isScreenOn();
            }
        }

        // Without a PowerManager the screen is reported as off.
        return false;
    }

    /**
     * Any parse failure, including null, empty, "12a" or "2147483648" which overflows int, yields
     * 0, so 0 also stands for unparseable input.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes width query parameters in three passes: "img?width=300&h=2" becomes "img?&h=2" then
     * "img?h=2", "img?a=1&width=300" becomes "img?a=1", and a lone "img?width=300" is left as
     * "img?". A width with no digits is removed too.
     */
    public static String stripWidthParam(String path) {
        return path.replaceAll("&width=\\d*", "").replaceAll("\\?width=\\d*", "?").replace("?&", "?");
    }

    /**
     * Opens the store listing for this app's own package name.
     */
    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        openStoreListing(context, packageName);
    }

    /**
     * Tries the store-app URI first; only when no activity can handle it does it fall back to the
     * web URL, and an ActivityNotFoundException from that second start is not caught here.
     */
    public static void openStoreListing(Context context, String packageName) {
        Uri marketUri = Uri.parse(context.getString(AppStrings.store_app_url, packageName));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            Uri webUri = Uri.parse(context.getString(AppStrings.store_web_url, packageName));
            context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }

    public static void positionImage(ImageView imageView, String imageUrl, LogoPosition position, CornerRadii cornerRadii, String imageName) {
        // The bias calls below need a ConstraintLayout parent, so any other parent hides the view
        // and nothing is loaded.
        if (!(imageView.getParent() instanceof ConstraintLayout)) {
            imageView.setVisibility(View.GONE);
            Logger.log("The %s imageView must be a ConstraintLayout child", imageName);
            return;
        }

        // An empty URL or missing position also hides the view; this early return keeps the switch
        // from receiving null.
        if (TextUtils.isEmpty(imageUrl) || position == null) {
            imageView.setVisibility(View.GONE);
            Logger.log("Unable to position the %s", imageName);
            return;
        }

        ConstraintLayout layout = (ConstraintLayout) imageView.getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the parent's current constraints keeps every other rule and changes only this
        // view's biases; a bias moves the view only along an axis on which it is constrained on
        // both sides.
        constraintSet.clone(layout);
        // Vertical bias 0 is top and 1 bottom, horizontal 0 left and 1 right; UNKNOWN falls
        // through to the bottom-right corner.
        switch (position) {
            case CENTER:
                constraintSet.setVerticalBias(imageView.getId(), 0.5f);
                constraintSet.setHorizontalBias(imageView.getId(), 0.5f);
                break;
            case BOTTOM_LEFT:
                constraintSet.setVerticalBias(imageView.getId(), 1f);
                constraintSet.setHorizontalBias(imageView.getId(), 0f);
                break;
            case TOP_LEFT:
                constraintSet.setVerticalBias(imageView.getId(), 0f);
                constraintSet.setHorizontalBias(imageView.getId(), 0f);
                break;
            case TOP_RIGHT:
                constraintSet.setVerticalBias(imageView.getId(), 0f);
                constraintSet.setHorizontalBias(imageView.getId(), 1f);
                break;
            case BOTTOM_RIGHT:
            case UNKNOWN:
                constraintSet.setVerticalBias(imageView.getId(), 1f);
                constraintSet.setHorizontalBias(imageView.getId(), 1f);
                break;
        }
        constraintSet.applyTo(layout);

        // The view is shown before the image loads, and cornerRadii is applied as a transform on
        // the loaded image.
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.with(imageView.getContext())
                .load(imageUrl)
                .apply(new ImageOptions().transform(cornerRadii))
                .into(imageView);
    }

    /**
     * Grabs the view's drawing cache and crops off the status bar, taking its height from the top
     * of the window's visible frame and the size from the default display. Example: a 1080 by 1920
     * display with the frame top at 63 yields a 1080 by 1857 bitmap starting at row 63; the cache
     * bitmap must be at least that large or createBitmap throws.
     */
    public static Bitmap captureView(Activity activity, View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;

        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, size.x, size.y - statusBarHeight);

        // The crop is taken before the cache is destroyed because it reads from the cache bitmap.
        view.destroyDrawingCache();

        return bitmap;
    }

    /**
     * Null input returns null. Otherwise the source is copied to an output bitmap, blurred with a
     * radius of 20 (ScriptIntrinsicBlur accepts up to 25) through two RenderScript allocations,
     * and the result is copied back into the output.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
        final RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        // The U8_4 element means four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(20f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        // Every allocation, the script and the RenderScript context are released here, the context
        // last after the objects created from it.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;
    }

    /**
     * A null context or missing ConnectivityManager gives false; otherwise there must be an active
     * network that reports itself connected.
     */
    private static boolean hasActiveNetwork(Context context) {
        boolean hasNetwork = false;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            }

            NetworkInfo ni = cm.getActiveNetworkInfo();
            hasNetwork = ni != null && ni.isConnected();
        }

        return hasNetwork;
    }

    private static boolean isNetworkConnected(ConnectivityManager cm) {
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Returns false when the content is not available. Otherwise LIVE, PROGRAMME and LIVE_EVENT
     * return getLiveContentRequiresLogin, and every other type, including null, returns
     * getVodContentRequiresLogin.
     */
    public static boolean isDownloadable(ContentType contentType, boolean isAvailable, AppPreferences appPreferences) {
        boolean downloadable = false;

        if (isAvailable) {
            // appPreferences is dereferenced only when isAvailable is true; for unavailable
            // content it is never touched.
            if (contentType == ContentType.LIVE ||
                    contentType == ContentType.PROGRAMME ||
                    contentType == ContentType.LIVE_EVENT) {
                downloadable = appPreferences.getLiveContentRequiresLogin();
            } else {
                downloadable = appPreferences.getVodContentRequiresLogin();
            }
        }

        return downloadable;
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * characters, or "" if MD5 is unavailable; a null string throws.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest | 0x100).substring(1, 3));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the system display density, not a given context's, and truncates: 4 dp at density 2.75
     * is 11 px, while 3 dp is 8.25 and becomes 8.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Negative input counts as 0 and minutes are truncated, so 0 to 59 seconds give the
     * less-than-a-minute text. Example: 3720 seconds is 62 minutes and 1 hour, leaving 2 minutes,
     * so the singular hour text and 2 minutes are passed on; 7200 seconds leaves 0 minutes and no
     * minute text; 600 seconds gives only the minutes format with 10.
     */
    public static String formatDuration(int seconds, StringResources stringResources) {
        int minutes = (seconds < 0) ? 0 : seconds / 60;
        int hours = minutes / 60;

        if (minutes == 0) {
            return stringResources.getString(AppStrings.duration_less_than_minute);
        } else if (hours > 0) {
            // Keeps only the minutes beyond whole hours.
            minutes -= hours * 60;

            String hoursText = stringResources.getString(hours == 1 ? AppStrings.hour : AppStrings.hours);
            String minutesText = "";
            if (minutes > 0) {
                minutesText = String.format(stringResources.getString(AppStrings.minutes_format), minutes);
            }

            // A separator appears only when there is minute text; a separator that is exactly one
            // space is used as is, any other gets a space appended.
            String spacing = "";
            if (!minutesText.isEmpty()) {
                spacing = fromHtml(stringResources.getString(AppStrings.duration_separator)).toString();

                if (" ".equals(spacing)) {
                    spacing = " ";
                } else {
                    spacing += " ";
                }
            }

            // hours_minutes_format receives the hour count, the hour word plus separator, and the
            // minute text, which may be empty.
            return String.format(
                    stringResources.getString(AppStrings.hours_minutes_format),
                    hours,
                    hoursText + spacing,
                    minutesText);
        } else {
            return String.format(
                    stringResources.getString(AppStrings.minutes_format),
                    minutes);
        }
    }

    /**
     * Null or zero at either end yields "" instead of a range.
     */
    public static String formatRange(StringResources stringResources, Long from, Long to) {
        if (from == null || from == 0 || to == null || to == 0) {
            return "";
        }

        return String.format(stringResources.getString(AppStrings.range_format), from, to);
    }

    /**
     * Prints both times as 24-hour HH:mm in each DateTime's own zone, such as "09:05 - 10:30"; a
     * missing start or end yields "".
     */
    public static String formatTimeRange(DateTime start, DateTime end) {
        if (start == null || end == null) {
            return "";
        }

        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
        return fmt.print(start) + " - " + fmt.print(end);
    }

    /**
     * A bad or null pattern is caught, logged and yields "", as does a null date; the default
     * locale shapes names such as months.
     */
    public static String formatDate(Date date, String dateFormat) {
        if (date == null) {
            return "";
        }

        try {
            return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
        } catch (Exception e) {
            Logger.log("Can't parse DateFormat %s", dateFormat);
        }

        return "";
    }

    public static String formatDateTime(DateTime date, String dateFormat) {
        if (date == null) {
            return "";
        }

        // Only IllegalArgumentException, which Joda raises for a bad pattern, is caught here; any
        // other exception propagates.
        try {
            return new DateTimeFormatterBuilder()
                    .appendPattern(dateFormat)
                    .toFormatter()
                    .print(date);
        } catch (IllegalArgumentException e) {
            Logger.log("Can't parse DateFormat %s", dateFormat);
        }

        return "";
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * Casting takes precedence over the device type, so a television that is casting still reports
     * chromecast.
     */
    public static String getPlatformName(Context context, boolean isCasting) {
        String name = "";

        if (isCasting) {
            name = "chromecast";
        } else {
            name = isNotTelevision(context) ? "android" : "androidtv";
        }

        return name;
    }

    /**
     * Returns -1 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pinfo = null;
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionNumber = pinfo.versionCode;
            return versionNumber;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * deviceData must have at least two entries; the prefix is read raw from resources, bypassing
     * overrides, while the format string itself can be overridden.
     */
    public static String getDeviceInfo(Context context, StringResources stringResources) {
        String[] deviceData = ComponentProvider.get(context).getDeviceData(context);

        return stringResources.getFormattedString(AppStrings.device_info_format, stringResources.getRawString(AppStrings.device_info_prefix), deviceData[0], deviceData[1]);
    }

    /**
     * The app's version name and code, as the settings screen shows them.
     */
    public static String getAppVersionNrV3(Context context, StringResources stringResources) {
        // Uses the same first two deviceData entries as getDeviceInfo, without the prefix.
        String[] deviceData = ComponentProvider.get(context).getDeviceData(context);
        return stringResources.getFormattedString(AppStrings.app_version_format, deviceData[0], deviceData[1]);
    }

    /**
     * Whether the content is open to users without a subscription: it names no entitlement, or a
     * free one.
     */
    public static boolean hasAccessibleSubscription(List<String> entitlements) {
        return entitlements == null || entitlements.isEmpty() || containsFree(entitlements);
    }

    /**
     * Whether dates follow the app's own format rather than the default one.
     */
    public static boolean isCustomDateFormatEnabled(Context context) {
        return context.getResources().getBoolean(FeatureFlag.custom_date_format_enabled);
    }

    public static boolean isTelevision(Context context) {
        return !isNotTelevision(context);
    }

    /**
     * Any mode other than television, such as normal, car or watch, counts as not a television.
     */
    public static boolean isNotTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static int getErrorMessageId(Context context, Throwable error) {
        int errorMessageId = AppStrings.error_generic;
        // SsError takes priority over connectivity. The offline message applies only to other
        // errors.
        if (error instanceof SsError) {
            errorMessageId = AppStrings.error_service;
        } else if (!isOnline(context)) {
            errorMessageId = AppStrings.error_no_connection;
        }
        return errorMessageId;
    }

    /**
     * Language only, such as "en", with no country part.
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getNotAvailableText(StringResources stringResources) {
        return stringResources.getRawString(AppStrings.not_available);
    }

    public static String nullToEmpty(String text) {
        return text != null ? text : "";
    }

    public static String formatElapsed(DateTime date, StringResources stringResources) {
        if (date == null) {
            return "";
        }

        PeriodFormatter formatter;
        // Example: a date 2 hours 5 minutes ago prints the prefix, "2 hours 5 minutes" with the
        // served words, then the suffix; a date 30 seconds ahead also gives just_now, since its
        // minutes truncate to 0.
        Period period = new Period(date, DateTime.now());

        // Returns just_now when less than a whole minute has elapsed. printZeroAlways affects only the
        // fields appended after it, so days and hours print only when nonzero, while minutes
        // always print.
        if (new Duration(date, DateTime.now()).getStandardMinutes() == 0) {
            return stringResources.getString(AppStrings.just_now);
        } else {
            formatter = new PeriodFormatterBuilder()
                    .appendLiteral(stringResources.getString(AppStrings.elapsed_prefix) + " ")
                    .appendDays()
                    .appendSuffix(" " + stringResources.getString(AppStrings.day) + " ",
                            " " + stringResources.getString(AppStrings.days) + " ")
                    .appendHours()
                    .appendSuffix(" " + stringResources.getString(AppStrings.hour) + " ", " " + stringResources.getString(AppStrings.hours) + " ")
                    .printZeroAlways()
                    .appendMinutes()
                    .appendSuffix(" " + stringResources.getString(AppStrings.minute) + " ", " " + stringResources.getString(AppStrings.minutes))
                    .appendLiteral(" " + stringResources.getString(AppStrings.elapsed_suffix))
                    .toFormatter();
        }

        return formatter.print(period);
    }

    /**
     * Integer division by 1024 twice truncates: 1,572,864 bytes prints "1 MB" and anything under
     * 1,048,576 bytes prints "0 MB".
     */
    public static String formatMegabytes(long sizeInBytes) {
        long size = (sizeInBytes / 1024) / 1024;
        return size + " MB";
    }

    /**
     * Null or empty input becomes an empty Spanned; on Android N and later the legacy mode keeps
     * the parsing used below N.
     */
    public static Spanned fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            html = "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * The raw list is read as Strings, so a non-String element throws ClassCastException and a
     * null element throws NullPointerException. Matching is a case-insensitive substring test, so
     * "FREE_TIER" and "ad-free" both count; a null list gives false.
     */
    public static boolean containsFree(List list) {
        if (list == null) {
            return false;
        }

        boolean contains = false;

        for (String item : (List<String>) list) {
            if (item.toLowerCase().contains("free")) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Inserts a divider ImageView after each visible child except the last, skipping the whole
     * pass if a child tagged "divider" already exists, so repeated calls do not add a second set.
     */
    public static void addDividers(ViewGroup viewGroup) {
        boolean dividersAdded = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if ("divider".equals(viewGroup.getChildAt(i).getTag())) {
                dividersAdded = true;
                break;
            }
        }

        if (viewGroup.getChildCount() <= 1 || !dividersAdded) {
            int index = 1;
            int total = viewGroup.getChildCount();
            // The loop runs once per gap between the original children, counted before any
            // insertion; index points just after the original child being examined, so after an
            // insertion it jumps by 2 over the divider and the next child. Example: visible A, B,
            // C become A, divider, B, divider, C; hidden A with visible B and C becomes A, B,
            // divider, C.
            for (int i = 0; i < total - 1; i++) {
                if (viewGroup.getChildAt(index - 1).getVisibility() == View.VISIBLE) {
                    Drawable drawable = ResourcesCompat.getDrawable(viewGroup.getResources(), ImageSize.divider, null);
                    ImageView imageView = new ImageView(viewGroup.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageDrawable(drawable);
                    imageView.setTag("divider");
                    // 4 dp of horizontal padding on each side of the divider.
                    imageView.setPadding(dpToPx(4), 0, dpToPx(4), 0);
                    viewGroup.addView(imageView, index);
                    index += 2;
                } else {
                    index += 1;
                }
            }
        }
    }

    /**
     * Only the last line's ellipsis count is checked, and a view not yet laid out, with no Layout,
     * reports false.
     */
    public static boolean isEllipsized(TextView textView) {
        boolean isEllipsized = false;

        final Layout textViewLayout = textView.getLayout();
        if (textViewLayout != null) {
            final int lineCount = textViewLayout.getLineCount();
            if (lineCount > 0) {
                final int ellipsisCount = textViewLayout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    isEllipsized = true;
                }
            }
        }

        return isEllipsized;
    }
}
