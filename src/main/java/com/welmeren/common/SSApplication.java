package com.welmeren.common;

import aa.n_2;

import analytics.AnalyticsTracker;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import cache.CacheManager;

import components.AppComponent;
import components.AppComponentFactory;

import gaid.GaidProvider;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import locale.LocaleHelper;

import modules.AppModule;

import o0.b_2;

import results.ResultLauncher;

import session.PlaybackHelper;
import session.SessionManager;

import setup.AppSetup;

import startup.StartupInitializer;

import storage.FeatureFlags;
import storage.PreferencesStore;

import timber.log.Timber;

/**
 * Base application for the app. It builds the dependency graph, applies the app locale and device
 * identifiers at startup, and follows the whole process's foreground state as a lifecycle
 * observer.
 */
public abstract class SSApplication extends b_2 implements DefaultLifecycleObserver {

   public static Pair<Integer, Integer> resolution720p = Pair.create(1280, 720);
   public static Pair<Integer, Integer> fullHd = Pair.create(1920, 1080);
   public static Pair<Integer, Integer> dci2k = Pair.create(2048, 1080);
   public static Pair<Integer, Integer> qhd = Pair.create(2560, 1440);
   public static Pair<Integer, Integer> uhd4k = Pair.create(3840, 2160);
   public static Pair<Integer, Integer> uhd8k = Pair.create(7680, 4320);

   /**
    * Ordered from smallest to largest frame size, from 1280x720 up to 7680x4320.
    */
   static List<Pair> resolutions = Arrays.asList(resolution720p, fullHd,
                                                 dci2k, qhd, uhd4k, uhd8k);

   public PreferencesStore preferences;

   FeatureFlags settingsStore;

   GaidProvider gaidProvider;

   AnalyticsTracker analytics;

   PlaybackHelper dataComponent;
   public SessionManager sessionManager;
   protected AppComponent appComponent;

   private da.b_2 startDisposable;

   private da.b_2 gaidDisposable;

   private void storeGaid(String gaid) {
      preferences.setGaid(gaid);
      analytics.setGaid(gaid);
   }

   private static void logGaidError(Throwable throwable) {
      Timber.i("Could not get gaid");
   }

   /**
    * The null guard keeps a repeated call from rebuilding the graph or injecting twice. onCreate
    * calls this before it reads preferences or gaidProvider.
    */
   protected void initAppComponent() {
      if (appComponent == null) {
         appComponent = AppComponentFactory.builder()
                                           .appModule(new AppModule(this))
                                           .build();
         appComponent.inject(this);
      }
   }

   @Override
   public void onConfigurationChanged(@NonNull Configuration newConfig) {
      // Unless the device locale is used, the configured app locale replaces the incoming configuration.
      if (!getResources().getBoolean(R.bool.use_system_locale)) {
         newConfig = getResources().getConfiguration();
         Context context = LocaleHelper.wrap(this, getResources().getString(R.string.app_locale));
         newConfig.setLocale(context.getResources().getConfiguration().locale);
         // Updating the base context's resources makes later resource lookups resolve in the app
         // locale, not the system one.
         getBaseContext().getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
      }
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public void onCreate(@NonNull LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onCreate(owner);
   }

   @Override
   public void onDestroy(@NonNull LifecycleOwner owner) {
      CacheManager.clear();
      ResultLauncher.release();
   }

   @Override
   public void onPause(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onPause(owner);
   }

   @Override
   public void onResume(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onResume(owner);
   }

   @Override
   public void onStart(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onStart(owner);
   }

   @Override
   public void onStop(LifecycleOwner owner) {
      // The lookup subscription exists only when gaid_enabled was set, so it can be null here.
      // Disposing it means a result that arrives after the app goes to the background is never
      // stored.
      if (startDisposable != null) {
         startDisposable.dispose();
      }
      if (gaidDisposable != null) {
         gaidDisposable.dispose();
      }

      dataComponent.getPlayerManager().getSessionTracker().stop();
   }

   @Override
   public void onCreate() {
      super.onCreate();
      initAppComponent();
      ke.a_2.a(this);
      StartupInitializer.init(this);

      // Registering with the process lifecycle makes onStart and onStop follow the app as a whole
      // rather than any single activity.
      ProcessLifecycleOwner.h().getLifecycle().a(this);

      // Applies the configured app locale at startup, using the same steps onConfigurationChanged
      // uses for later changes.
      if (!getResources().getBoolean(R.bool.use_system_locale)) {
         Configuration config = getResources().getConfiguration();
         Context context = LocaleHelper.wrap(this, getResources().getString(R.string.app_locale));
         config.setLocale(context.getResources().getConfiguration().locale);
         onConfigurationChanged(config);
         getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
      }

      // The device id is created once and kept in preferences across launches. A missing or empty
      // value gets a fresh random UUID.
      if (TextUtils.isEmpty(preferences.getDeviceId())) {
         preferences.setDeviceId(UUID.randomUUID()
                                     .toString());
      }

      AppSetup.INSTANCE.init(this);

      // The lookup result is written to both preferences and analytics. On failure only an info
      // log is written, and any stored value stays as it was.
      if (getResources().getBoolean(R.bool.gaid_enabled)) {
         gaidDisposable = n_2.fromCallable(gaidProvider::get).subscribeOn(ya.a_2.b())
                                                             .observeOn(ca.a_2.a())
                                                             .subscribe(this::storeGaid, SSApplication::logGaidError);
      }
   }

   public static AppComponent getAppComponent(Context context) {
      return getInstance(context).appComponent;
   }

   /**
    * This throws ClassCastException if the application class is not an SSApplication.
    */
   public static SSApplication getInstance(Context context) {
      return (SSApplication) context.getApplicationContext();
   }

   public abstract String getClientId();

   public abstract String getApiKey();

   public abstract String[] getSupportedLocales(Context context);

   public abstract String getUserAgent(Context context);
}
