/*
 * Dagger factory for AuthenticationDataSource. get() resolves a Retrofit and passes it through
 * provideAuthenticationDataSource to ApiServiceModule.createAuthenticationDataSource, which
 * returns Retrofit's proxy for that interface.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.datasources.AuthenticationDataSource;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideAuthenticationDataSourceFactory implements Factory<AuthenticationDataSource> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideAuthenticationDataSourceFactory(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationDataSource get() {
    // A Retrofit is requested on every get(). A null one makes the module's retrofit.create call
    // throw NullPointerException.
    return provideAuthenticationDataSource(module, retrofitProvider.get());
  }

  public static ProvideAuthenticationDataSourceFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideAuthenticationDataSourceFactory(module, retrofitProvider);
  }

  public static AuthenticationDataSource provideAuthenticationDataSource(ApiServiceModule module,
      Retrofit retrofit) {
    // A null proxy would throw NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.createAuthenticationDataSource(retrofit));
  }
}
