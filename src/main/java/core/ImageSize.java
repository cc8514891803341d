package core;

/**
 * The app's drawable resource ids, under the name the code reads them by.
 */
public final class ImageSize extends com.welmeren.R.drawable {
    public static final int DEFAULT = com.welmeren.R.drawable.ic_download;
    public static final int ICON = com.welmeren.R.drawable.ic_download_done;
}
