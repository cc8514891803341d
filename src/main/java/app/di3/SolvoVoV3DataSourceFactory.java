/*
 * Wires ApiServiceModule.createSolvoVoV3DataSource into the injection graph. get() and the static
 * provideSolvoVoV3DataSource share one path, and the static form serves callers that already hold
 * the module and a Retrofit.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.welmeren.common.data.datasources.SolvoVoV3DataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies an SolvoVoV3DataSource built by the module from the provider's Retrofit, which is
 * fetched again on every get().
 */
public final class SolvoVoV3DataSourceFactory implements Factory<SolvoVoV3DataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Both arguments are stored as given; no Retrofit is requested until get() runs.
   */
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
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // factory never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.createSolvoVoV3DataSource(retrofit));
  }
}
