package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.ClientConfigDataSource;

import q8.a_2;

/**
 * Supplies the ClientConfigDataSource that AppModule builds from string resources and stored
 * preferences.
 */
public final class ProvideClientConfigDataSourceFactory implements c_2<ClientConfigDataSource> {
  private final AppModule module;

  private final a_2<StringResources> settingsProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  public ProvideClientConfigDataSourceFactory(AppModule module,
      a_2<StringResources> settingsProvider,
      a_2<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ClientConfigDataSource get() {
    // Java evaluates arguments left to right, so settings are resolved before preferences. If
    // either provider throws, the module method is never reached.
    return provideClientConfigDataSource(module, settingsProvider.get(), dataSourceProvider.get());
  }

  public static ProvideClientConfigDataSourceFactory create(AppModule module,
      a_2<StringResources> settingsProvider,
      a_2<AppPreferences> dataSourceProvider) {
    return new ProvideClientConfigDataSourceFactory(module, settingsProvider, dataSourceProvider);
  }

  /**
   * Usable with already resolved dependencies, bypassing the providers entirely. The module result
   * passes through b_2.d.
   */
  public static ClientConfigDataSource provideClientConfigDataSource(AppModule module,
      StringResources settings, AppPreferences appDataSource) {
    return b_2.d(module.provideClientConfigDataSource(settings, appDataSource));
  }
}
