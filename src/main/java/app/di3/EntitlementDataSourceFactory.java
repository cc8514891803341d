/*
 * Supplies an EntitlementDataSource by requesting a Retrofit from the provider on each get() and
 * passing it to ApiServiceModule.createEntitlementDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.welmeren.common.data.datasources.EntitlementDataSource;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EntitlementDataSourceFactory implements Factory<EntitlementDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EntitlementDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EntitlementDataSource get() {
    // Which Retrofit arrives depends on the provider given at construction; this class only
    // forwards it.
    return provideEntitlementDataSource(module, retrofitProvider.get());
  }

  public static EntitlementDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new EntitlementDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Static path callable without a factory; checkNotNullFromProvides turns a null result from the
   * module into a NullPointerException.
   */
  public static EntitlementDataSource provideEntitlementDataSource(ApiServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createEntitlementDataSource(retrofit));
  }
}
