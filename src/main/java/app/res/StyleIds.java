package app.res;

/**
 * The app's style resource ids, under the name the code reads them by.
 */
public final class StyleIds extends com.welmeren.R.style {
}
