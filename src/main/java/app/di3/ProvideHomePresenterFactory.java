package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import app.ads.ssai.PlaybackController;
import app.download.DownloadRepository;
import app.helpers.StringResources;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import q8.a_2;

/**
 * Supplies a PlaybackController from AppModule using nine dependencies. These are Context, stream
 * loader, API data source, Youbora tracker, download repository, config holder, preferences,
 * string resources and a plain String.
 */
public final class ProvideHomePresenterFactory implements c_2<PlaybackController> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  private final a_2<PlayerStreamLoader> paramsProvider;

  private final a_2<APIDataSource> apiDataSourceProvider;

  private final a_2<YouboraTracker> youboraTrackerProvider;

  private final a_2<DownloadRepository> loaderProvider;

  private final a_2<ConfigHolder> eventProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  private final a_2<StringResources> settingsProvider;

  /**
   * A bare String: its type gives no check that the intended provider is wired here, so the wiring
   * alone must keep it right.
   */
  private final a_2<String> stringProvider;

  public ProvideHomePresenterFactory(AppModule module, a_2<Context> contextProvider,
      a_2<PlayerStreamLoader> paramsProvider,
      a_2<APIDataSource> apiDataSourceProvider, a_2<YouboraTracker> youboraTrackerProvider,
      a_2<DownloadRepository> loaderProvider, a_2<ConfigHolder> eventProvider,
      a_2<AppPreferences> dataSourceProvider, a_2<StringResources> settingsProvider,
      a_2<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.paramsProvider = paramsProvider;
    this.apiDataSourceProvider = apiDataSourceProvider;
    this.youboraTrackerProvider = youboraTrackerProvider;
    this.loaderProvider = loaderProvider;
    this.eventProvider = eventProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public PlaybackController get() {
    // All nine providers are resolved left to right on each call before the module is invoked. If
    // one throws, the providers after it are never asked.
    return provideHomePresenter(module, contextProvider.get(), paramsProvider.get(), apiDataSourceProvider.get(), youboraTrackerProvider.get(), loaderProvider.get(), eventProvider.get(), dataSourceProvider.get(), settingsProvider.get(), stringProvider.get());
  }

  public static ProvideHomePresenterFactory create(AppModule module,
      a_2<Context> contextProvider, a_2<PlayerStreamLoader> paramsProvider,
      a_2<APIDataSource> apiDataSourceProvider, a_2<YouboraTracker> youboraTrackerProvider,
      a_2<DownloadRepository> loaderProvider, a_2<ConfigHolder> eventProvider,
      a_2<AppPreferences> dataSourceProvider, a_2<StringResources> settingsProvider,
      a_2<String> stringProvider) {
    return new ProvideHomePresenterFactory(module, contextProvider, paramsProvider, apiDataSourceProvider, youboraTrackerProvider, loaderProvider, eventProvider, dataSourceProvider, settingsProvider, stringProvider);
  }

  /**
   * The YouboraTracker arrives as apiRepository. Arguments reach the module in exactly the
   * parameter order, with the String last.
   */
  public static PlaybackController provideHomePresenter(AppModule module, Context context,
      PlayerStreamLoader params, APIDataSource apiDataSource, YouboraTracker apiRepository,
      DownloadRepository downloadLoader, ConfigHolder eventHandler, AppPreferences appDataSource,
      StringResources setting, String str) {
    return b_2.d(module.provideHomePresenter(context, params, apiDataSource, apiRepository, downloadLoader, eventHandler, appDataSource, setting, str));
  }
}
