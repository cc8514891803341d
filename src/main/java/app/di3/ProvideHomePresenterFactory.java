/*
 * Dagger factory for a PlaybackController that AppModule.playbackController assembles from nine
 * dependencies: a Context, a PlayerStreamLoader, the APIDataSource, a YouboraTracker, a
 * DownloadRepository, ConfigHolder, AppPreferences, StringResources and a plain String. The
 * constructor and create only store the providers. Nothing is resolved until get(), which resolves
 * all nine in one pass and delegates to the static provideHomePresenter.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import app.ads.ssai.PlaybackController;
import app.download.DownloadRepository;
import app.helpers.StringResources;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import javax.inject.Provider;
public final class ProvideHomePresenterFactory implements Factory<PlaybackController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PlayerStreamLoader> paramsProvider;

  private final Provider<APIDataSource> apiDataSourceProvider;

  private final Provider<YouboraTracker> youboraTrackerProvider;

  private final Provider<DownloadRepository> loaderProvider;

  private final Provider<ConfigHolder> eventProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  private final Provider<StringResources> settingsProvider;

  /**
   * This is injected by the type String alone, so a second unqualified String binding in the same
   * component would clash with it.
   */
  private final Provider<String> stringProvider;

  public ProvideHomePresenterFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PlayerStreamLoader> paramsProvider,
      Provider<APIDataSource> apiDataSourceProvider, Provider<YouboraTracker> youboraTrackerProvider,
      Provider<DownloadRepository> loaderProvider, Provider<ConfigHolder> eventProvider,
      Provider<AppPreferences> dataSourceProvider, Provider<StringResources> settingsProvider,
      Provider<String> stringProvider) {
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
    // The providers are called left to right in the order of the module's parameters, and each one
    // is asked again on every get(). A failure in any of them stops the build before the module
    // runs.
    return provideHomePresenter(module, contextProvider.get(), paramsProvider.get(), apiDataSourceProvider.get(), youboraTrackerProvider.get(), loaderProvider.get(), eventProvider.get(), dataSourceProvider.get(), settingsProvider.get(), stringProvider.get());
  }

  public static ProvideHomePresenterFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<PlayerStreamLoader> paramsProvider,
      Provider<APIDataSource> apiDataSourceProvider, Provider<YouboraTracker> youboraTrackerProvider,
      Provider<DownloadRepository> loaderProvider, Provider<ConfigHolder> eventProvider,
      Provider<AppPreferences> dataSourceProvider, Provider<StringResources> settingsProvider,
      Provider<String> stringProvider) {
    return new ProvideHomePresenterFactory(module, contextProvider, paramsProvider, apiDataSourceProvider, youboraTrackerProvider, loaderProvider, eventProvider, dataSourceProvider, settingsProvider, stringProvider);
  }

  /**
   * The parameter names differ from the fields: the YouboraTracker arrives as apiRepository and
   * the DownloadRepository as downloadLoader. The positions still match the providers one to one.
   */
  public static PlaybackController provideHomePresenter(AppModule module, Context context,
      PlayerStreamLoader params, APIDataSource apiDataSource, YouboraTracker apiRepository,
      DownloadRepository downloadLoader, ConfigHolder eventHandler, AppPreferences appDataSource,
      StringResources setting, String str) {
    // A null controller from the module throws NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(module.playbackController(context, params, apiDataSource, apiRepository, downloadLoader, eventHandler, appDataSource, setting, str));
  }
}
