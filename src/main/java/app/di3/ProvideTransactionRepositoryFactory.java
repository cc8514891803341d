/*
 * Dagger factory for HomeRepository, which AppModule2.createContentRepository builds from the
 * APIDataSource and StringResources. The constructor and create just keep both providers. get()
 * resolves them and delegates to provideTransactionRepository, which can also be used on its own
 * with values that are already resolved.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;
import app.playback.HomeRepository;

import com.welmeren.common.data.datasources.APIDataSource;

import javax.inject.Provider;
public final class ProvideTransactionRepositoryFactory implements Factory<HomeRepository> {
  private final AppModule2 module;

  private final Provider<APIDataSource> apiDataSourceProvider;

  private final Provider<StringResources> settingsProvider;

  public ProvideTransactionRepositoryFactory(AppModule2 module,
      Provider<APIDataSource> apiDataSourceProvider,
      Provider<StringResources> settingsProvider) {
    this.module = module;
    this.apiDataSourceProvider = apiDataSourceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public HomeRepository get() {
    // APIDataSource is resolved before StringResources, each one again on every call, which
    // matches the module method's parameter order.
    return provideTransactionRepository(module, apiDataSourceProvider.get(), settingsProvider.get());
  }

  public static ProvideTransactionRepositoryFactory create(AppModule2 module,
      Provider<APIDataSource> apiDataSourceProvider,
      Provider<StringResources> settingsProvider) {
    return new ProvideTransactionRepositoryFactory(module, apiDataSourceProvider, settingsProvider);
  }

  public static HomeRepository provideTransactionRepository(AppModule2 module,
      APIDataSource apiDataSource, StringResources appSettings) {
    // A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.createContentRepository(apiDataSource, appSettings));
  }
}
