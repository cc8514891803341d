package app.res;

/**
 * The app's string resource ids, under the name the code reads them by.
 */
public final class AppStrings extends com.welmeren.R.string {
}
