/*
 * Gets the StartupLoader from AppModule2.createApiBillingRepository, given the API data source,
 * preferences, user settings and a profile provider id. Preconditions.checkNotNullFromProvides
 * turns a null result into a NullPointerException.
 */
package app.di3;

import app.playback.StartupLoader;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProfileServiceProvider implements Factory<StartupLoader> {
  public static StartupLoader createStartupLoader(AppModule2 module, APIDataSource dataSource,
      AppPreferences userPreferenceRepository, UserSettingsDataSource userSettingsDataSource,
      String profileProviderId) {
    return Preconditions.checkNotNullFromProvides(module.createApiBillingRepository(dataSource,userPreferenceRepository,userSettingsDataSource,profileProviderId));
  }
}
