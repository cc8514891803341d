/*
 * Sets up the app process: it builds the Dagger app component, fills this object's fields from it
 * and registers itself with the process lifecycle. onCreate runs in a fixed order: the component,
 * then the startup helpers, the optional forced app locale, a one-time random device id, AppSetup,
 * and last an optional background GAID fetch whose result goes to both preferences and the
 * analytics holder. When the whole process leaves the foreground, onStop cancels pending
 * subscriptions and stops the player's session tracker. Subclasses supply the client id, API key,
 * supported locales and user agent.
 */
package com.welmeren.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.di.ComponentProvider;
import app.di2.AppComponent;
import app.di2.DaggerAppComponent;
import app.di3.AppModule;

import cache.CacheManager;

import com.welmeren.R;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

import gaid.GaidProvider;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import locale.LocaleHelper;

import results.ResultLauncher;

import session.PlaybackHelper;

import setup.AppSetup;

import startup.StartupInitializer;

import timber.log.Timber;

public abstract class SSApplication extends Application implements DefaultLifecycleObserver, ComponentProvider {

   public static Pair<Integer, Integer> resolution720p = Pair.create(1280, 720);
   public static Pair<Integer, Integer> fullHd = Pair.create(1920, 1080);
   public static Pair<Integer, Integer> dci2k = Pair.create(2048, 1080);
   public static Pair<Integer, Integer> qhd = Pair.create(2560, 1440);
   public static Pair<Integer, Integer> uhd4k = Pair.create(3840, 2160);
   public static Pair<Integer, Integer> uhd8k = Pair.create(7680, 4320);

   /**
    * Width-by-height pairs in ascending pixel count, from 1280x720 up to 7680x4320; the six public
    * constants above are the list's only entries.
    */
   static List<Pair> resolutions = Arrays.asList(resolution720p, fullHd,
                                                 dci2k, qhd, uhd4k, uhd8k);

   /**
    * onCreate reads this right after initAppComponent for the device id, so it must already be set
    * once appComponent.inject(this) has run.
    */
   public AppPreferences preferences;

   FeatureFlagDataSource settingsStore;

   GaidProvider gaidProvider;

   ConfigHolder analytics;

   PlaybackHelper dataComponent;
   public UserSettingsDataSource sessionManager;
   protected AppComponent appComponent;

   private Disposable startDisposable;

   private Disposable gaidDisposable;

   /**
    * Called on the main thread by the GAID subscription; it writes the same value to preferences
    * and to the analytics config so both hold it.
    */
   private void storeGaid(String gaid) {
      preferences.setGaid(gaid);
      analytics.setGaid(gaid);
   }

   /**
    * Ignores the throwable and logs a fixed message; storeGaid is not called, so any gaid stored
    * earlier stays as it was.
    */
   private static void logGaidError(Throwable throwable) {
      Timber.i("Could not get gaid");
   }

   /**
    * Builds the component only once; later calls do nothing, so injection into this instance
    * happens only on the first call.
    */
   protected void initAppComponent() {
      if (appComponent == null) {
         appComponent = DaggerAppComponent.builder()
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

   /**
    * Runs when the process as a whole leaves the foreground, so a GAID lookup still in flight at
    * that moment never reaches storeGaid.
    */
   @Override
   public void onStop(LifecycleOwner owner) {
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
      StartupInitializer.init(this);

      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

      // This is the same check as in onConfigurationChanged, so the direct call below again swaps
      // in the current resource configuration with the app locale before this method also pushes
      // config to the base context.
      if (!getResources().getBoolean(R.bool.use_system_locale)) {
         Configuration config = getResources().getConfiguration();
         Context context = LocaleHelper.wrap(this, getResources().getString(R.string.app_locale));
         config.setLocale(context.getResources().getConfiguration().locale);
         onConfigurationChanged(config);
         getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
      }

      // The id is created only when none is stored, so the random UUID from the first launch is
      // kept for later launches.
      if (TextUtils.isEmpty(preferences.getDeviceId())) {
         preferences.setDeviceId(UUID.randomUUID()
                                     .toString());
      }

      AppSetup.INSTANCE.init(this);

      if (getResources().getBoolean(R.bool.gaid_enabled)) {
         // The provider runs on an IO thread and its result is handled on the main thread; errors
         // are only logged.
         gaidDisposable = Observable.fromCallable(gaidProvider::get).subscribeOn(Schedulers.io())
                                                             .observeOn(AndroidSchedulers.mainThread())
                                                             .subscribe(this::storeGaid, SSApplication::logGaidError);
      }
   }

   /**
    * The version name and version code, as getSupportedLocales gives them.
    */
   @Override
   public String[] getDeviceData(Context context) {
      return getSupportedLocales(context);
   }

   public static AppComponent getAppComponent(Context context) {
      return getInstance(context).appComponent;
   }

   public static SSApplication getInstance(Context context) {
      // Works only when the application context is an SSApplication; any other context makes the
      // cast throw ClassCastException.
      return (SSApplication) context.getApplicationContext();
   }

   public abstract String getClientId();

   public abstract String getApiKey();

   public abstract String[] getSupportedLocales(Context context);

   public abstract String getUserAgent(Context context);
}
