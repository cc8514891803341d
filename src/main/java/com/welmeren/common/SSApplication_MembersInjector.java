/*
 * Writes six fields of an SSApplication instance from outside it, one static method per field,
 * each a plain assignment of its argument with no check and no required order between calls; the
 * class holds no state of its own.
 */
package com.welmeren.common;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

import gaid.GaidProvider;

import session.PlaybackHelper;

/**
 * Writes SSApplication's package-private fields for the app component, which lives in another
 * package.
 */
public final class SSApplication_MembersInjector {

  /**
   * Private, so nothing creates an instance; only the static methods are used.
   */
  private SSApplication_MembersInjector() {
  }

  /**
   * Each call overwrites the field, so a repeated call replaces the earlier value and a null
   * argument is stored as is.
   */
  public static void injectPreferences(SSApplication instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettingsStore(SSApplication instance, FeatureFlagDataSource settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectGaidProvider(SSApplication instance, GaidProvider gaidProvider) {
    instance.gaidProvider = gaidProvider;
  }

  public static void injectAnalytics(SSApplication instance, ConfigHolder analytics) {
    instance.analytics = analytics;
  }

  public static void injectDataComponent(SSApplication instance, PlaybackHelper dataComponent) {
    instance.dataComponent = dataComponent;
  }

  public static void injectSessionManager(SSApplication instance, UserSettingsDataSource sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
