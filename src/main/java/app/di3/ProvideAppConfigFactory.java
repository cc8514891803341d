/*
 * Dagger factory for ConfigHolder, which AppModule.configHolder builds from the Application and
 * the AppPreferences store. Each get() asks both providers again before delegating to the static
 * provideAppConfig, so whether the same instances come back depends on how those providers are
 * scoped. A null result from the module throws NullPointerException.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.app.Application;

import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import javax.inject.Provider;
public final class ProvideAppConfigFactory implements Factory<ConfigHolder> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  public ProvideAppConfigFactory(AppModule module, Provider<Application> applicationProvider,
      Provider<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ConfigHolder get() {
    // The Application is resolved before AppPreferences, and the two are passed in that order.
    return provideAppConfig(module, applicationProvider.get(), dataSourceProvider.get());
  }

  public static ProvideAppConfigFactory create(AppModule module,
      Provider<Application> applicationProvider,
      Provider<AppPreferences> dataSourceProvider) {
    return new ProvideAppConfigFactory(module, applicationProvider, dataSourceProvider);
  }

  public static ConfigHolder provideAppConfig(AppModule module, Application application,
      AppPreferences appDataSource) {
    return Preconditions.checkNotNullFromProvides(module.configHolder(application, appDataSource));
  }
}
