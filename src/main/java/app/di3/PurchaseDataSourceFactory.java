/*
 * Supplies a PurchaseDataSource by handing a Retrofit, fetched from the provider on each get(), to
 * ApiServiceModule.createPurchaseDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.welmeren.common.data.datasources.PurchaseDataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PurchaseDataSourceFactory implements Factory<PurchaseDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PurchaseDataSourceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PurchaseDataSource get() {
    // Nothing is cached: each call asks the provider and then the module again.
    return providePurchaseDataSource(module, retrofitProvider.get());
  }

  public static PurchaseDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PurchaseDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance; a null from the module becomes a NullPointerException
   * through checkNotNullFromProvides.
   */
  public static PurchaseDataSource providePurchaseDataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createPurchaseDataSource(retrofit));
  }
}
