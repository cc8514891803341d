package app.res;

/**
 * The app's id resource ids, under the name the code reads them by.
 */
public final class ViewIds extends com.welmeren.R.id {
}
