/*
 * Dagger factory for ConfigDataSource. get() resolves an AppDao and hands it to
 * ApiServiceModule.createDeviceDataSource, which constructs a new ConfigDataSource around it.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.datasources.ConfigDataSource;

import javax.inject.Provider;
import dao.AppDao;

public final class ProvideDeviceDataSourceFactory implements Factory<ConfigDataSource> {
  private final ApiServiceModule module;

  private final Provider<AppDao> databaseProvider;

  public ProvideDeviceDataSourceFactory(ApiServiceModule module,
      Provider<AppDao> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ConfigDataSource get() {
    return provideDeviceDataSource(module, databaseProvider.get());
  }

  public static ProvideDeviceDataSourceFactory create(ApiServiceModule module,
      Provider<AppDao> databaseProvider) {
    return new ProvideDeviceDataSourceFactory(module, databaseProvider);
  }

  public static ConfigDataSource provideDeviceDataSource(ApiServiceModule module,
      AppDao appDao) {
    // The module builds the object with new, so this null check cannot fail as the module stands.
    // A null AppDao is simply passed into the constructor.
    return Preconditions.checkNotNullFromProvides(module.createDeviceDataSource(appDao));
  }
}
