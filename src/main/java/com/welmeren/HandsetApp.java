/*
 * Sets up the handset build of the shared application base. It builds a notification component
 * from the base appComponent and registers it with NotificationInjector. After the base start-up
 * it runs library setup and then service setup. It also returns fixed values for the API key, user
 * agent, locales and start-up URL that the base class asks for.
 */
package com.welmeren;

import android.content.Context;

import com.bfbs.player.R;
import com.welmeren.common.SSApplication;

import component.NotificationComponent;
import injection.NotificationInjector;
import services.ServiceInitializer;
import setup.LibraryInitializer;

public class HandsetApp extends SSApplication {

  @Override
  protected void initAppComponent() {
    // The notification component is built from appComponent, so the base setup comes first.
    super.initAppComponent();
    NotificationComponent notificationComponent =
        NotificationComponentFactory.builder()
            .appComponent(appComponent)
            .build();
    NotificationInjector.getInstance()
        .setComponent(notificationComponent);
  }

  @Override
  public void onCreate() {
    // Library and service setup run only once the base onCreate has returned, with library setup
    // first.
    super.onCreate();
    LibraryInitializer.initialize(this);
    ServiceInitializer.init(this);
  }

  @Override
  public String[] getSupportedLocales(Context context) {
    return new String[]{
        context.getString(R.string.vName),
        context.getString(R.string.vCode)
    };
  }

  @Override
  public String getApiKey() {
    return "mobile";
  }

  @Override
  public String getUserAgent(Context context) {
    return context.getResources().getString(R.string.versionName);
  }

  /**
   * The start-up file's URL; the system property welmeren.startup.url points the app at another
   * server (every other server URL is relative to this one).
   */
  @Override
  public String getClientId() {
    return System.getProperty("welmeren.startup.url",
        "https://startup.media-cdn.example/player/android/mobile/startup.json");
  }
}
