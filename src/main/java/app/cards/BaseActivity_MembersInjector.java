/*
 * Sets BaseActivity's injected fields with one static method per dependency. Each is a plain
 * assignment with no null check, so a null argument leaves that field null. BaseActivity.onCreate
 * runs the app component's inject before injectDependencies and before super.onCreate, so these
 * writes land before any screen code reads the fields.
 */
package app.cards;

import app.events.StreamEventListener;
import app.playback.AuthRepository;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

/**
 * Writes BaseActivity's protected fields for the app component, which lives in another package.
 */
public final class BaseActivity_MembersInjector {

  /**
   * The private constructor leaves the class as a holder of static setters only, so no instance is
   * ever made.
   */
  private BaseActivity_MembersInjector() {
  }

  public static void injectResourceConfigDataSource(BaseActivity instance, FeatureFlagDataSource resourceConfigDataSource) {
    instance.resourceConfigDataSource = resourceConfigDataSource;
  }

  public static void injectAuthService(BaseActivity instance, AuthRepository authService) {
    instance.authService = authService;
  }

  public static void injectSharedPrefDataSource(BaseActivity instance, AppPreferences sharedPrefDataSource) {
    instance.sharedPrefDataSource = sharedPrefDataSource;
  }

  public static void injectCache(BaseActivity instance, StreamEventListener cache) {
    instance.cache = cache;
  }

  public static void injectAppConfig(BaseActivity instance, ConfigHolder appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectYouboraTracker(BaseActivity instance, YouboraTracker youboraTracker) {
    instance.youboraTracker = youboraTracker;
  }

  /**
   * This is BaseActivity's own copy of the user settings; view models receive theirs separately
   * through MainInjectors.
   */
  public static void injectUserSettingsDataSource(BaseActivity instance, UserSettingsDataSource userSettingsDataSource) {
    instance.userSettingsDataSource = userSettingsDataSource;
  }
}
