/*
 * Static setters that write a StringResources and a UserSettingsDataSource straight into fields of
 * the given MainActivity, one field per call.
 */
package com.welmeren.presentation.main;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.UserSettingsDataSource;

public abstract class MainActivityInjector {
  public static void setPreferences(MainActivity instance, StringResources resources) {
    instance.resources = resources;
  }

  public static void setDataSource(MainActivity instance, UserSettingsDataSource dataSource) {
    instance.configSource = dataSource;
  }
}
