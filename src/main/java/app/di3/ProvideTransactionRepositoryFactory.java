package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;
import app.playback.HomeRepository;

import com.welmeren.common.data.datasources.APIDataSource;

import q8.a_2;

/**
 * Supplies a HomeRepository from an AppModule2, the API data source and string resources. It is
 * tied to AppModule2, not AppModule.
 */
public final class ProvideTransactionRepositoryFactory implements c_2<HomeRepository> {
  private final AppModule2 module;

  private final a_2<APIDataSource> apiDataSourceProvider;

  private final a_2<StringResources> settingsProvider;

  public ProvideTransactionRepositoryFactory(AppModule2 module,
      a_2<APIDataSource> apiDataSourceProvider,
      a_2<StringResources> settingsProvider) {
    this.module = module;
    this.apiDataSourceProvider = apiDataSourceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public HomeRepository get() {
    // The API data source is resolved before settings, and both are fetched again on every call.
    return provideTransactionRepository(module, apiDataSourceProvider.get(), settingsProvider.get());
  }

  public static ProvideTransactionRepositoryFactory create(AppModule2 module,
      a_2<APIDataSource> apiDataSourceProvider,
      a_2<StringResources> settingsProvider) {
    return new ProvideTransactionRepositoryFactory(module, apiDataSourceProvider, settingsProvider);
  }

  /**
   * Forwards to the module's createContentRepository with the arguments in the same order.
   */
  public static HomeRepository provideTransactionRepository(AppModule2 module,
      APIDataSource apiDataSource, StringResources appSettings) {
    return b_2.d(module.createContentRepository(apiDataSource, appSettings));
  }
}
