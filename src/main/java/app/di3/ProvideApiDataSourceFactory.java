/*
 * Dagger factory that yields an APIDataSource. get() pulls a Retrofit from its provider and hands
 * it to the static provideApiDataSource, which asks ApiServiceModule.createApiDataSource for the
 * proxy.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.datasources.APIDataSource;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideApiDataSourceFactory implements Factory<APIDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideApiDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public APIDataSource get() {
    return provideApiDataSource(module, retrofitProvider.get());
  }

  public static ProvideApiDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideApiDataSourceFactory(module, retrofitProvider);
  }

  public static APIDataSource provideApiDataSource(ApiServiceModule module, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, rather
    // than passing the null on.
    return Preconditions.checkNotNullFromProvides(module.createApiDataSource(retrofit));
  }
}
