package core;

/**
 * The app's drawable resource ids, under the name the code reads them by.
 */
public final class ImageSize extends com.welmeren.R.drawable {
}
