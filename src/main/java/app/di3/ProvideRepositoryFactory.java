package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;
import app.playback.CompetitionRepository;

import com.welmeren.common.data.datasources.AppPreferences;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Builds a CompetitionRepository from an AppModule2, a Retrofit builder, string resources and
 * preferences. Each dependency is pulled from its provider only when get() runs.
 */
public final class ProvideRepositoryFactory implements c_2<CompetitionRepository> {
  private final AppModule2 module;

  private final a_2<Retrofit.Builder> builderProvider;

  private final a_2<StringResources> settingsProvider;

  private final a_2<AppPreferences> dataSourceProvider;

  public ProvideRepositoryFactory(
      AppModule2 module,
      a_2<Retrofit.Builder> builderProvider,
      a_2<StringResources> settingsProvider,
      a_2<AppPreferences> dataSourceProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.settingsProvider = settingsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CompetitionRepository get() {
    // Builder, settings and preferences are resolved in that order on every call. Nothing is kept
    // in this factory between calls.
    return provideRepository(module, builderProvider.get(), settingsProvider.get(), dataSourceProvider.get());
  }

  public static ProvideRepositoryFactory create(AppModule2 module,
      a_2<Retrofit.Builder> builderProvider,
      a_2<StringResources> settingsProvider,
      a_2<AppPreferences> dataSourceProvider) {
    return new ProvideRepositoryFactory(module, builderProvider, settingsProvider, dataSourceProvider);
  }

  /**
   * Callable without a factory instance when the dependencies are already resolved. The module's
   * result goes through b_2.d before it is returned.
   */
  public static CompetitionRepository provideRepository(AppModule2 module,
      Retrofit.Builder builder, StringResources appSettings, AppPreferences appPreferences) {
    return b_2.d(module.createFeatureRepository(builder, appSettings, appPreferences));
  }
}
