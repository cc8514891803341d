package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.datasources.AuthenticationDataSource;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Supplies AuthenticationDataSource as a Retrofit service. Each get() requests the Retrofit again
 * and calls create on it.
 */
public final class ProvideAuthenticationDataSourceFactory implements c_2<AuthenticationDataSource> {
  private final ApiServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public ProvideAuthenticationDataSourceFactory(ApiServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationDataSource get() {
    return provideAuthenticationDataSource(module, retrofitProvider.get());
  }

  public static ProvideAuthenticationDataSourceFactory create(ApiServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new ProvideAuthenticationDataSourceFactory(module, retrofitProvider);
  }

  /**
   * A null Retrofit fails inside the module with NullPointerException, unlike the external product
   * creator.
   */
  public static AuthenticationDataSource provideAuthenticationDataSource(ApiServiceModule module,
      Retrofit retrofit) {
    return b_2.d(module.createAuthenticationDataSource(retrofit));
  }
}
