/*
 * Wires ApiServiceModule.createSolvoVoDataSource into the injection graph. get() and the static
 * provideSolvoVoDataSource share one path, and the static form serves callers that already hold
 * the module and a Retrofit.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.welmeren.common.data.datasources.SolvoVoDataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies an SolvoVoDataSource built by the module from the provider's Retrofit. That Retrofit is
 * requested again on every get().
 */
public final class SolvoVoDataSourceFactory implements Factory<SolvoVoDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Both arguments are stored as given; the Retrofit provider is not queried until get().
   */
  public SolvoVoDataSourceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SolvoVoDataSource get() {
    return provideSolvoVoDataSource(module, retrofitProvider.get());
  }

  public static SolvoVoDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SolvoVoDataSourceFactory(module, retrofitProvider);
  }

  public static SolvoVoDataSource provideSolvoVoDataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(instance.createSolvoVoDataSource(retrofit));
  }
}
