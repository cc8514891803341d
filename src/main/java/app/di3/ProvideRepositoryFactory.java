/*
 * Dagger factory for CompetitionRepository, which AppModule2.createFeatureRepository builds from a
 * Retrofit.Builder, StringResources and AppPreferences. Unlike the ApiServiceModule factories,
 * which take a built Retrofit, it receives a Retrofit.Builder and passes it to the module
 * unchanged.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;
import app.playback.CompetitionRepository;

import com.welmeren.common.data.datasources.AppPreferences;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideRepositoryFactory implements Factory<CompetitionRepository> {
  private final AppModule2 module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<StringResources> settingsProvider;

  private final Provider<AppPreferences> dataSourceProvider;

  public ProvideRepositoryFactory(
      AppModule2 module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<StringResources> settingsProvider,
      Provider<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.settingsProvider = settingsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CompetitionRepository get() {
    // Each get() resolves the builder, the string resources and the preferences in that order,
    // then delegates to provideRepository. The factory stores no result, so repeated calls rebuild
    // the repository unless the component caches it.
    return provideRepository(module, builderProvider.get(), settingsProvider.get(), dataSourceProvider.get());
  }

  public static ProvideRepositoryFactory create(AppModule2 module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<StringResources> settingsProvider,
      Provider<AppPreferences> dataSourceProvider) {
    return new ProvideRepositoryFactory(module, builderProvider, settingsProvider, dataSourceProvider);
  }

  /**
   * Callable without a factory instance when the dependencies are already resolved. The module's
   * result goes through Preconditions.d before it is returned.
   */
  public static CompetitionRepository provideRepository(AppModule2 module,
      Retrofit.Builder builder, StringResources appSettings, AppPreferences appPreferences) {
    // A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.createFeatureRepository(builder, appSettings, appPreferences));
  }
}
