package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;

import q8.a_2;

/**
 * Supplies StringResources from a Context and AppPreferences. Several factories here take
 * StringResources, so this one sits beneath them in the dependency chain.
 */
public final class ProvideSettingsManagerFactory implements c_2<StringResources> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  public ProvideSettingsManagerFactory(AppModule module, a_2<Context> contextProvider,
      a_2<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StringResources get() {
    // The Context is resolved before preferences on each call, and the module is called again
    // every time.
    return provideSettingsManager(module, contextProvider.get(), dataSourceProvider.get());
  }

  public static ProvideSettingsManagerFactory create(AppModule module,
      a_2<Context> contextProvider, a_2<AppPreferences> dataSourceProvider) {
    return new ProvideSettingsManagerFactory(module, contextProvider, dataSourceProvider);
  }

  public static StringResources provideSettingsManager(AppModule module, Context context,
      AppPreferences appDataSource) {
    return b_2.d(module.provideSettingsManager(context, appDataSource));
  }
}
