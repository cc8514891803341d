package app.res;

import com.welmeren.R;

/**
 * The app's layouts, under the names the code reads them by (layout file names are lower case).
 */
public final class LayoutIds {
    public static final int sessionRefreshErrorDialog = R.layout.session_refresh_error_dialog;
}
