/*
 * Dagger factory for ClientConfigDataSource, which AppModule.clientConfigDataSource builds from
 * the StringResources helper and the AppPreferences store. create only wraps the two providers.
 * get() resolves both on every call and delegates to the static provider method, so the factory
 * itself caches nothing.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.ClientConfigDataSource;

import javax.inject.Provider;
public final class ProvideClientConfigDataSourceFactory implements Factory<ClientConfigDataSource> {
  private final AppModule module;

  private final Provider<StringResources> settingsProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  public ProvideClientConfigDataSourceFactory(AppModule module,
      Provider<StringResources> settingsProvider,
      Provider<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ClientConfigDataSource get() {
    // StringResources is resolved first and AppPreferences second, which matches the module
    // method's argument positions.
    return provideClientConfigDataSource(module, settingsProvider.get(), dataSourceProvider.get());
  }

  public static ProvideClientConfigDataSourceFactory create(AppModule module,
      Provider<StringResources> settingsProvider,
      Provider<AppPreferences> dataSourceProvider) {
    return new ProvideClientConfigDataSourceFactory(module, settingsProvider, dataSourceProvider);
  }

  /**
   * Usable with already resolved dependencies, bypassing the providers entirely. The module result
   * passes through Preconditions.d.
   */
  public static ClientConfigDataSource provideClientConfigDataSource(AppModule module,
      StringResources settings, AppPreferences appDataSource) {
    // A null result from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.clientConfigDataSource(settings, appDataSource));
  }
}
