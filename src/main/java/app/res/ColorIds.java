package app.res;

/**
 * The app's colour resource ids, under the name the code reads them by.
 */
public final class ColorIds extends com.welmeren.R.color {
}
