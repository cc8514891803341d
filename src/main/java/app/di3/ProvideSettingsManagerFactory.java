/*
 * Dagger factory for StringResources, which AppModule.stringResources builds from a Context and
 * the AppPreferences store. Many factories here take a StringResources provider, among them the
 * session, client-config, download and repository factories, so this binding comes early in their
 * chains.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;

import javax.inject.Provider;
public final class ProvideSettingsManagerFactory implements Factory<StringResources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  public ProvideSettingsManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StringResources get() {
    // The Context is resolved first, then AppPreferences, and both are fetched again on every
    // get().
    return provideSettingsManager(module, contextProvider.get(), dataSourceProvider.get());
  }

  public static ProvideSettingsManagerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> dataSourceProvider) {
    return new ProvideSettingsManagerFactory(module, contextProvider, dataSourceProvider);
  }

  public static StringResources provideSettingsManager(AppModule module, Context context,
      AppPreferences appDataSource) {
    // A null helper from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.stringResources(context, appDataSource));
  }
}
