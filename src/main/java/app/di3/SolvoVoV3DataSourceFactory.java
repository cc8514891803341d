package app.di3;

import app.inject.Preconditions;
import app.inject.Supplier;

import com.welmeren.common.data.datasources.SolvoVoV3DataSource;

import app.provision.Provider;

import retrofit2.Retrofit;

/**
 * Supplies an SolvoVoV3DataSource built by the module from the provider's Retrofit, which is
 * fetched again on every get().
 */
public final class SolvoVoV3DataSourceFactory implements Supplier<SolvoVoV3DataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SolvoVoV3DataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SolvoVoV3DataSource get() {
    return provideSolvoVoV3DataSource(module, retrofitProvider.get());
  }

  public static SolvoVoV3DataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SolvoVoV3DataSourceFactory(module, retrofitProvider);
  }

  public static SolvoVoV3DataSource provideSolvoVoV3DataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    // The result passes through Preconditions.requireNonNull, unlike in
    // ExternalProductDataSourceFactory.
    return Preconditions.requireNonNull(instance.createSolvoVoV3DataSource(retrofit));
  }
}
