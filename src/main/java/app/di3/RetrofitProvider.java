/*
 * Dagger factory for the Retrofit that NetworkModule.createAuthRetrofit builds from a logging
 * interceptor, an HTTP error interceptor, a RequestHeaderProvider, Gson, string resources and
 * preferences. The constructor only keeps the six providers. Every get call resolves each one and
 * hands the values to the static createRetrofit, so no dependency is made until a Retrofit is
 * requested. Preconditions.checkNotNullFromProvides turns a null Retrofit from the module into a
 * NullPointerException.
 */
package app.di3;

import app.helpers.HttpErrorInterceptor;
import app.helpers.StringResources;
import app.network.RequestHeaderProvider;

import com.google.gson.Gson;
import com.welmeren.common.data.datasources.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

  private final Provider<RequestHeaderProvider> requestHeaderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public RetrofitProvider(NetworkModule networkModule,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<RequestHeaderProvider> requestHeaderProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.networkModule = networkModule;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.httpErrorInterceptorProvider = httpErrorInterceptorProvider;
    this.requestHeaderProvider = requestHeaderProvider;
    this.gsonProvider = gsonProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Every get asks all six providers again; whether that gives fresh or shared objects depends
    // on how those providers are scoped.
    return createRetrofit(networkModule, loggingInterceptorProvider.get(), httpErrorInterceptorProvider.get(), requestHeaderProvider.get(), gsonProvider.get(), stringResourcesProvider.get(), appPreferencesProvider.get());
  }

  /**
   * Equivalent to the constructor; returns a new factory on each call.
   */
  public static RetrofitProvider create(NetworkModule networkModule,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<RequestHeaderProvider> requestHeaderProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new RetrofitProvider(networkModule, loggingInterceptorProvider, httpErrorInterceptorProvider, requestHeaderProvider, gsonProvider, stringResourcesProvider, appPreferencesProvider);
  }

  /**
   * Usable without a factory instance when the six values are already at hand, which is exactly
   * how get calls it.
   */
  public static Retrofit createRetrofit(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor, HttpErrorInterceptor httpErrorInterceptor,
      RequestHeaderProvider requestHeaderProvider, Gson gson, StringResources stringResources,
      AppPreferences appPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.createAuthRetrofit(loggingInterceptor, httpErrorInterceptor, requestHeaderProvider, gson, stringResources, appPreferences));
  }
}
