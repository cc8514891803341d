package app.di3;

import P7.b_2;
import P7.c_2;

import android.app.Application;

import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import q8.a_2;

/**
 * Supplies ConfigHolder from the Application and preferences. ConfigHolder feeds the playback
 * controller and download repository factories, so it sits upstream of both.
 */
public final class ProvideAppConfigFactory implements c_2<ConfigHolder> {
  private final AppModule module;

  private final a_2<Application> applicationProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  public ProvideAppConfigFactory(AppModule module, a_2<Application> applicationProvider,
      a_2<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ConfigHolder get() {
    // The Application is resolved before preferences on each call.
    return provideAppConfig(module, applicationProvider.get(), dataSourceProvider.get());
  }

  public static ProvideAppConfigFactory create(AppModule module,
      a_2<Application> applicationProvider,
      a_2<AppPreferences> dataSourceProvider) {
    return new ProvideAppConfigFactory(module, applicationProvider, dataSourceProvider);
  }

  public static ConfigHolder provideAppConfig(AppModule module, Application application,
      AppPreferences appDataSource) {
    return b_2.d(module.provideAppConfig(application, appDataSource));
  }
}
