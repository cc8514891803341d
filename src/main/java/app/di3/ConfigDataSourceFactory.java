/*
 * Supplies AppPreferences by passing SharedPreferences and a StartUpFileStore, both fetched from
 * their providers on each get(), to ApiServiceModule.createDataSourceStore.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.SharedPreferences;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.StartUpFileStore;

import javax.inject.Provider;

public final class ConfigDataSourceFactory implements Factory<AppPreferences> {
  private final ApiServiceModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<StartUpFileStore> dataSourceProvider;

  public ConfigDataSourceFactory(ApiServiceModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<StartUpFileStore> dataSourceProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AppPreferences get() {
    // Both providers are queried before the module method runs, so a failure in either stops
    // construction before the module is called.
    return provideConfigDataSource(module, preferencesProvider.get(), dataSourceProvider.get());
  }

  public static ConfigDataSourceFactory create(ApiServiceModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<StartUpFileStore> dataSourceProvider) {
    return new ConfigDataSourceFactory(module, preferencesProvider, dataSourceProvider);
  }

  /**
   * Usable without a factory instance; a null from the module becomes a NullPointerException
   * through checkNotNullFromProvides instead of reaching the caller.
   */
  public static AppPreferences provideConfigDataSource(ApiServiceModule instance,
      SharedPreferences preferences, StartUpFileStore startUpFileStore) {
    return Preconditions.checkNotNullFromProvides(instance.createDataSourceStore(preferences, startUpFileStore));
  }
}
