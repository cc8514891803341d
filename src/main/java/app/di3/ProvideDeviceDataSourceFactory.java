package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.datasources.ConfigDataSource;

import q8.a_2;

import dao.AppDao;

/**
 * Supplies ConfigDataSource over AppDao. Each get() constructs a new ConfigDataSource around
 * whatever AppDao the provider returns.
 */
public final class ProvideDeviceDataSourceFactory implements c_2<ConfigDataSource> {
  private final ApiServiceModule module;

  private final a_2<AppDao> databaseProvider;

  public ProvideDeviceDataSourceFactory(ApiServiceModule module,
      a_2<AppDao> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ConfigDataSource get() {
    return provideDeviceDataSource(module, databaseProvider.get());
  }

  public static ProvideDeviceDataSourceFactory create(ApiServiceModule module,
      a_2<AppDao> databaseProvider) {
    return new ProvideDeviceDataSourceFactory(module, databaseProvider);
  }

  public static ConfigDataSource provideDeviceDataSource(ApiServiceModule module,
      AppDao appDao) {
    return b_2.d(module.createDeviceDataSource(appDao));
  }
}
