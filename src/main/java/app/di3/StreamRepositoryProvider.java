/*
 * Dagger factory for the PlayerStreamLoader that AppModule2.createStreamPlayback builds from eight
 * dependencies: stream data source, string resources, feature flags, user settings, the Youbora
 * tracker, the config holder, preferences and the stream event listener. Construction only records
 * the module and the eight providers. get resolves every provider and forwards the values to the
 * static createPlayerStreamLoader. That method can also be called directly with ready values, and
 * it turns a null result into a NullPointerException.
 */
package app.di3;

import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import app.helpers.StringResources;

import app.events.StreamEventListener;

import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import config.ConfigHolder;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StreamRepositoryProvider implements Factory<PlayerStreamLoader> {
  /**
   * The module that builds the loader; this class only gathers its arguments.
   */
  private final AppModule2 module;

  private final Provider<StreamDataSource> streamDataSourceProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<FeatureFlagDataSource> featureFlagDataSourceProvider;

  private final Provider<UserSettingsDataSource> userSettingsDataSourceProvider;

  private final Provider<YouboraTracker> youboraTrackerProvider;

  private final Provider<ConfigHolder> configHolderProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<StreamEventListener> streamEventListenerProvider;

  public StreamRepositoryProvider(AppModule2 module,
      Provider<StreamDataSource> streamDataSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<FeatureFlagDataSource> featureFlagDataSourceProvider,
      Provider<UserSettingsDataSource> userSettingsDataSourceProvider,
      Provider<YouboraTracker> youboraTrackerProvider,
      Provider<ConfigHolder> configHolderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<StreamEventListener> streamEventListenerProvider) {
    this.module = module;
    this.streamDataSourceProvider = streamDataSourceProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.featureFlagDataSourceProvider = featureFlagDataSourceProvider;
    this.userSettingsDataSourceProvider = userSettingsDataSourceProvider;
    this.youboraTrackerProvider = youboraTrackerProvider;
    this.configHolderProvider = configHolderProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.streamEventListenerProvider = streamEventListenerProvider;
  }

  @Override
  public PlayerStreamLoader get() {
    // Java evaluates these arguments left to right, so providers are asked in this order; if one
    // throws, the rest are not asked and no loader is built.
    return createPlayerStreamLoader(module, streamDataSourceProvider.get(), stringResourcesProvider.get(), featureFlagDataSourceProvider.get(), userSettingsDataSourceProvider.get(), youboraTrackerProvider.get(), configHolderProvider.get(), appPreferencesProvider.get(), streamEventListenerProvider.get());
  }

  /**
   * Same as the constructor; argument order must match the fields that get reads.
   */
  public static StreamRepositoryProvider create(AppModule2 module,
      Provider<StreamDataSource> streamDataSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<FeatureFlagDataSource> featureFlagDataSourceProvider,
      Provider<UserSettingsDataSource> userSettingsDataSourceProvider,
      Provider<YouboraTracker> youboraTrackerProvider,
      Provider<ConfigHolder> configHolderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<StreamEventListener> streamEventListenerProvider) {
    return new StreamRepositoryProvider(module, streamDataSourceProvider, stringResourcesProvider, featureFlagDataSourceProvider, userSettingsDataSourceProvider, youboraTrackerProvider, configHolderProvider, appPreferencesProvider, streamEventListenerProvider);
  }

  /**
   * Its eight value parameters all have different types, so passing them in the wrong order fails
   * to compile rather than misrouting a value.
   */
  public static PlayerStreamLoader createPlayerStreamLoader(AppModule2 instance,
      StreamDataSource dataSource, StringResources stringResources,
      FeatureFlagDataSource featureFlags, UserSettingsDataSource userSettingsDataSource,
      YouboraTracker eventsTracker, ConfigHolder configHolder,
      AppPreferences appPreferences, StreamEventListener streamEventListener) {
    return Preconditions.checkNotNullFromProvides(instance.createStreamPlayback(dataSource,stringResources,featureFlags,userSettingsDataSource,eventsTracker,configHolder,appPreferences,streamEventListener));
  }
}
