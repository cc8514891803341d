/*
 * Supplies a MoovDigitalDataSource by passing a Retrofit, requested from the provider on each
 * get(), to ApiServiceModule.createMoovDigitalDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.welmeren.common.data.datasources.MoovDigitalDataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MoovDigitalDataSourceFactory implements Factory<MoovDigitalDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MoovDigitalDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MoovDigitalDataSource get() {
    // The provider is queried on every call, so this factory caches neither the Retrofit nor the
    // data source built from it.
    return provideMoovDigitalDataSource(module, retrofitProvider.get());
  }

  public static MoovDigitalDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MoovDigitalDataSourceFactory(module, retrofitProvider);
  }

  public static MoovDigitalDataSource provideMoovDigitalDataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    // Callable without a factory instance; checkNotNullFromProvides throws NullPointerException if
    // the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createMoovDigitalDataSource(retrofit));
  }
}
