/*
 * Dagger factory for UserSettingsDataSource. get() resolves AppPreferences and StringResources and
 * passes them to ApiServiceModule.createSessionDataSource, which constructs a new
 * UserSettingsDataSource from the two.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import javax.inject.Provider;
public final class ProvideSessionDataSourceFactory implements Factory<UserSettingsDataSource> {
  private final ApiServiceModule module;

  private final Provider<AppPreferences> dataSourceProvider;

  private final Provider<StringResources> settingsProvider;

  public ProvideSessionDataSourceFactory(ApiServiceModule module,
      Provider<AppPreferences> dataSourceProvider,
      Provider<StringResources> settingsProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserSettingsDataSource get() {
    // The preferences are resolved before the string resources, which matches the module's
    // parameter order. Each get() asks both providers again and yields a new object from the
    // module.
    return provideSessionDataSource(module, dataSourceProvider.get(), settingsProvider.get());
  }

  public static ProvideSessionDataSourceFactory create(ApiServiceModule module,
      Provider<AppPreferences> dataSourceProvider,
      Provider<StringResources> settingsProvider) {
    return new ProvideSessionDataSourceFactory(module, dataSourceProvider, settingsProvider);
  }

  public static UserSettingsDataSource provideSessionDataSource(ApiServiceModule module,
      AppPreferences appDataSource, StringResources setting) {
    // The module builds the object with new, so as written this null check cannot trip. Any
    // failure comes from the providers or the constructor instead.
    return Preconditions.checkNotNullFromProvides(module.createSessionDataSource(appDataSource, setting));
  }
}
