package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.datasources.APIDataSource;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Supplies APIDataSource through ApiServiceModule from the Retrofit provider. Each get() requests
 * the Retrofit again and calls Retrofit.create again.
 */
public final class ProvideApiDataSourceFactory implements c_2<APIDataSource> {
  private final ApiServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public ProvideApiDataSourceFactory(ApiServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public APIDataSource get() {
    return provideApiDataSource(module, retrofitProvider.get());
  }

  public static ProvideApiDataSourceFactory create(ApiServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new ProvideApiDataSourceFactory(module, retrofitProvider);
  }

  public static APIDataSource provideApiDataSource(ApiServiceModule module, Retrofit retrofit) {
    return b_2.d(module.createApiDataSource(retrofit));
  }
}
