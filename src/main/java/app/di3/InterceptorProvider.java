/*
 * Dagger factory for the OkHttp Interceptor that NetworkModule.createHeaderInterceptor builds from
 * preferences, the API key, a Context and the user agent string. The constructor only stores the
 * four providers. Each get call resolves all of them and passes the values to the static
 * createHeaderInterceptor, which turns a null interceptor into a NullPointerException.
 */
package app.di3;

import android.content.Context;

import com.welmeren.common.data.datasources.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class InterceptorProvider implements Factory<Interceptor> {
  private final NetworkModule networkModule;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<String> apiKeyProvider;

  private final Provider<Context> contextProvider;

  private final Provider<String> userAgentProvider;

  public InterceptorProvider(NetworkModule networkModule,
      Provider<AppPreferences> appPreferencesProvider, Provider<String> apiKeyProvider,
      Provider<Context> contextProvider, Provider<String> userAgentProvider) {
    this.networkModule = networkModule;
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.contextProvider = contextProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public Interceptor get() {
    // Provider values must follow createHeaderInterceptor's parameter order; apiKeyProvider and
    // userAgentProvider both yield String, so swapping them would still compile but send each
    // value in the other's place.
    return createHeaderInterceptor(networkModule, appPreferencesProvider.get(), apiKeyProvider.get(), contextProvider.get(), userAgentProvider.get());
  }

  public static InterceptorProvider create(NetworkModule networkModule,
      Provider<AppPreferences> appPreferencesProvider, Provider<String> apiKeyProvider,
      Provider<Context> contextProvider, Provider<String> userAgentProvider) {
    return new InterceptorProvider(networkModule, appPreferencesProvider, apiKeyProvider, contextProvider, userAgentProvider);
  }

  public static Interceptor createHeaderInterceptor(NetworkModule instance,
      AppPreferences appPreferences, String apiKey, Context context, String userAgent) {
    return Preconditions.checkNotNullFromProvides(instance.createHeaderInterceptor(appPreferences, apiKey, context, userAgent));
  }
}
