package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import app.download.DownloadRepository;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

import q8.a_2;

import dao.AppDao;

/**
 * Supplies the DownloadRepository from six dependencies: Context, ConfigHolder, preferences, user
 * settings, string resources and AppDao.
 */
public final class ProvideMediaPlayerFactory implements c_2<DownloadRepository> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  private final a_2<ConfigHolder> eventBusProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  private final a_2<UserSettingsDataSource> sourceProvider;

  private final a_2<StringResources> settingsProvider;

  private final a_2<AppDao> cacheProvider;

  public ProvideMediaPlayerFactory(AppModule module, a_2<Context> contextProvider,
      a_2<ConfigHolder> eventBusProvider, a_2<AppPreferences> dataSourceProvider,
      a_2<UserSettingsDataSource> sourceProvider,
      a_2<StringResources> settingsProvider, a_2<AppDao> cacheProvider) {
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
    // Providers resolve in field order on every call. The module is invoked only after all six
    // have returned.
    return provideMediaPlayer(module, contextProvider.get(), eventBusProvider.get(), dataSourceProvider.get(), sourceProvider.get(), settingsProvider.get(), cacheProvider.get());
  }

  public static ProvideMediaPlayerFactory create(AppModule module,
      a_2<Context> contextProvider, a_2<ConfigHolder> eventBusProvider,
      a_2<AppPreferences> dataSourceProvider,
      a_2<UserSettingsDataSource> sourceProvider,
      a_2<StringResources> settingsProvider, a_2<AppDao> cacheProvider) {
    return new ProvideMediaPlayerFactory(module, contextProvider, eventBusProvider, dataSourceProvider, sourceProvider, settingsProvider, cacheProvider);
  }

  /**
   * Parameter names differ from the field names: eventHandler holds the ConfigHolder and
   * sessionDataSource holds the user settings. Position carries the meaning, and it matches the
   * module call exactly.
   */
  public static DownloadRepository provideMediaPlayer(AppModule module, Context context,
      ConfigHolder eventHandler, AppPreferences appDataSource,
      UserSettingsDataSource sessionDataSource, StringResources setting, AppDao appDao) {
    return b_2.d(module.provideMediaPlayer(context, eventHandler, appDataSource, sessionDataSource, setting, appDao));
  }
}
