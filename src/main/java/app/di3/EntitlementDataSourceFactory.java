package app.di3;

import app.inject.Preconditions;
import app.inject.Supplier;

import com.welmeren.common.data.datasources.EntitlementDataSource;

import app.provision.Provider;

import retrofit2.Retrofit;

/**
 * Supplies an EntitlementDataSource built by the module from the provider's Retrofit.
 * retrofitProvider.get() is called on every get(), so reuse depends on that provider.
 */
public final class EntitlementDataSourceFactory implements Supplier<EntitlementDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EntitlementDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EntitlementDataSource get() {
    return provideEntitlementDataSource(module, retrofitProvider.get());
  }

  public static EntitlementDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new EntitlementDataSourceFactory(module, retrofitProvider);
  }

  public static EntitlementDataSource provideEntitlementDataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    // The module result passes through Preconditions.requireNonNull, unlike in
    // ExternalProductDataSourceFactory.
    return Preconditions.requireNonNull(instance.createEntitlementDataSource(retrofit));
  }
}
