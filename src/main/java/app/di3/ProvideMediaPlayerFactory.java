/*
 * Dagger factory for DownloadRepository, which AppModule.downloadRepository builds from a Context,
 * ConfigHolder, AppPreferences, UserSettingsDataSource, StringResources and AppDao. The
 * constructor and create only keep the six providers. get() resolves each one and delegates to the
 * static provideMediaPlayer, which can also be called directly with values that are already
 * resolved.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import app.download.DownloadRepository;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

import javax.inject.Provider;
import dao.AppDao;

public final class ProvideMediaPlayerFactory implements Factory<DownloadRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigHolder> eventBusProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  /**
   * As ApiServiceModule.createSessionDataSource shows, UserSettingsDataSource wraps AppPreferences
   * and StringResources. The repository therefore receives those two types both directly and,
   * through this object, indirectly.
   */
  private final Provider<UserSettingsDataSource> sourceProvider;

  private final Provider<StringResources> settingsProvider;

  private final Provider<AppDao> cacheProvider;

  public ProvideMediaPlayerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ConfigHolder> eventBusProvider, Provider<AppPreferences> dataSourceProvider,
      Provider<UserSettingsDataSource> sourceProvider,
      Provider<StringResources> settingsProvider, Provider<AppDao> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.sourceProvider = sourceProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DownloadRepository get() {
    // The arguments are resolved in parameter order: context, ConfigHolder, preferences, session
    // source, strings, then the DAO. Each provider is asked again on every call.
    return provideMediaPlayer(module, contextProvider.get(), eventBusProvider.get(), dataSourceProvider.get(), sourceProvider.get(), settingsProvider.get(), cacheProvider.get());
  }

  public static ProvideMediaPlayerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ConfigHolder> eventBusProvider,
      Provider<AppPreferences> dataSourceProvider,
      Provider<UserSettingsDataSource> sourceProvider,
      Provider<StringResources> settingsProvider, Provider<AppDao> cacheProvider) {
    return new ProvideMediaPlayerFactory(module, contextProvider, eventBusProvider, dataSourceProvider, sourceProvider, settingsProvider, cacheProvider);
  }

  public static DownloadRepository provideMediaPlayer(AppModule module, Context context,
      ConfigHolder eventHandler, AppPreferences appDataSource,
      UserSettingsDataSource sessionDataSource, StringResources setting, AppDao appDao) {
    // A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.downloadRepository(context, eventHandler, appDataSource, sessionDataSource, setting, appDao));
  }
}
