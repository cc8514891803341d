package app.res;

import com.welmeren.R;

/**
 * The app's layouts, under the names the code reads them by (layout file names are lower case).
 */
public final class LayoutIds {
    public static final int sessionRefreshErrorDialog = R.layout.session_refresh_error_dialog;
    public static final int countdownDialog = R.layout.countdown_dialog;
    public static final int trackSelectionDialog = R.layout.track_selection_dialog;
    public static final int track_option_item = R.layout.track_option_item;
    public static final int track_divider = R.layout.track_divider;
    public static final int adOverlay = R.layout.ad_overlay;
    public static final int webViewLayout = R.layout.web_view_layout;
    public static final int imageViewLayout = R.layout.image_view;
    public static final int revealImageLayout = R.layout.reveal_image;
}
