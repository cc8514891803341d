/*
 * Supplies an ExternalProductDataSource from ApiServiceModule.createExternalProductDataSource,
 * fetching a Retrofit from its provider on each get().
 */
package app.di3;

import dagger.internal.Factory;

import com.welmeren.common.data.datasources.ExternalProductDataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExternalProductDataSourceFactory implements Factory<ExternalProductDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExternalProductDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExternalProductDataSource get() {
    return provideExternalProductDataSource(module, retrofitProvider.get());
  }

  public static ExternalProductDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ExternalProductDataSourceFactory(module, retrofitProvider);
  }

  public static ExternalProductDataSource provideExternalProductDataSource(
      ApiServiceModule instance, Retrofit retrofit) {
    // Unlike the other data-source factories here, the result skips checkNotNullFromProvides. A
    // null from the module therefore reaches the caller instead of raising NullPointerException.
    return instance.createExternalProductDataSource(retrofit);
  }
}
