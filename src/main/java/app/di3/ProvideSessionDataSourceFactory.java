package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import q8.a_2;

/**
 * Supplies UserSettingsDataSource from preferences and string resources. ApiServiceModule
 * constructs it directly rather than through Retrofit.
 */
public final class ProvideSessionDataSourceFactory implements c_2<UserSettingsDataSource> {
  private final ApiServiceModule module;

  private final a_2<AppPreferences> dataSourceProvider;

  private final a_2<StringResources> settingsProvider;

  public ProvideSessionDataSourceFactory(ApiServiceModule module,
      a_2<AppPreferences> dataSourceProvider,
      a_2<StringResources> settingsProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserSettingsDataSource get() {
    // Preferences are resolved before settings. Each call constructs a new UserSettingsDataSource,
    // because the module uses new.
    return provideSessionDataSource(module, dataSourceProvider.get(), settingsProvider.get());
  }

  public static ProvideSessionDataSourceFactory create(ApiServiceModule module,
      a_2<AppPreferences> dataSourceProvider,
      a_2<StringResources> settingsProvider) {
    return new ProvideSessionDataSourceFactory(module, dataSourceProvider, settingsProvider);
  }

  public static UserSettingsDataSource provideSessionDataSource(ApiServiceModule module,
      AppPreferences appDataSource, StringResources setting) {
    return b_2.d(module.createSessionDataSource(appDataSource, setting));
  }
}
