/*
 * Offers one static method that builds the AuthRepository. It takes eleven dependencies:
 * authentication and router data sources, preferences, user settings, string resources, a profile
 * provider id string, the watch list, rental and download repositories, feature flags and the
 * startup loader. It passes them in the same order to AppModule2.createAuthRepository.
 * Preconditions.checkNotNullFromProvides makes a null result throw NullPointerException.
 */
package app.di3;

import app.download.DownloadRepository;
import app.helpers.StringResources;
import app.playback.AuthRepository;
import app.playback.RentalRepository;
import app.playback.StartupLoader;
import app.playback.WatchListManager;

import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AuthServiceProvider implements Factory<AuthRepository> {
  public static AuthRepository createAuthRepository(AppModule2 module,
      AuthenticationDataSource authenticationDataSource,
      SolvoVoRouterDataSource solvoVoRouterDataSource, AppPreferences userPreferenceRepository,
      UserSettingsDataSource userSettingsDataSource, StringResources stringResources,
      String profileProviderId, WatchListManager watchListManager,
      RentalRepository rentalRepository, DownloadRepository downloadRepository,
      FeatureFlagDataSource featureFlags, StartupLoader startupLoader) {
    return Preconditions.checkNotNullFromProvides(module.createAuthRepository(authenticationDataSource,solvoVoRouterDataSource,userPreferenceRepository,userSettingsDataSource,stringResources,profileProviderId,watchListManager,rentalRepository,downloadRepository,featureFlags,startupLoader));
  }
}
