package config;

/**
 * The app's bool resources that switch features, under the name the code reads them by.
 */
public final class FeatureFlag extends com.welmeren.R.bool {
}
