/*
 * Supplies an OkHttpClient to the dependency graph by passing five injected collaborators to
 * NetworkModule.createRedirectingHttpClient. Each get() pulls one value from every provider and
 * hands them straight to the static provideAltOkHttpClient, which callers that already hold the
 * dependencies can call directly. The factory stores only the module and the providers, never a
 * client, so it builds nothing ahead of the first get().
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.HttpErrorInterceptor;

import app.network.RequestHeaderProvider;

import com.welmeren.common.data.datasources.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import javax.inject.Provider;
public final class AltOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;
    private final Provider<HttpErrorInterceptor> settingsProvider;
    private final Provider<RequestHeaderProvider> headerProvider;
    /**
     * Plain okhttp3 Interceptor passed to the module next to the logging and error interceptors.
     */
    private final Provider<Interceptor> extraInterceptorProvider;
    /**
     * Yields the AppPreferences that provideAltOkHttpClient receives as tokenProvider.
     */
    private final Provider<AppPreferences> dataSourceProvider;

    public AltOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider,
                                  Provider<HttpErrorInterceptor> settingsProvider, Provider<RequestHeaderProvider> headerProvider,
                                  Provider<Interceptor> extraInterceptorProvider, Provider<AppPreferences> dataSourceProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.settingsProvider = settingsProvider;
        this.headerProvider = headerProvider;
        this.extraInterceptorProvider = extraInterceptorProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static AltOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider,
                                                Provider<HttpErrorInterceptor> settingsProvider, Provider<RequestHeaderProvider> headerProvider,
                                                Provider<Interceptor> extraInterceptorProvider, Provider<AppPreferences> dataSourceProvider) {
        return new AltOkHttpClientFactory(module, interceptorProvider, settingsProvider, headerProvider, extraInterceptorProvider, dataSourceProvider);
    }

    public static OkHttpClient provideAltOkHttpClient(NetworkModule module, HttpLoggingInterceptor interceptor,
                                                      HttpErrorInterceptor settings, RequestHeaderProvider headerProvider,
                                                      Interceptor extraInterceptor, AppPreferences tokenProvider) {
        OkHttpClient redirectingHttpClient = module.createRedirectingHttpClient(interceptor, settings, headerProvider, extraInterceptor, tokenProvider);
        // Dagger's checkNotNullFromProvides throws NullPointerException if
        // createRedirectingHttpClient returns null, so a missing client fails at injection rather
        // than at the first request.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(redirectingHttpClient);
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates the arguments left to right, so the logging interceptor is resolved first
        // and the preferences last, one get() per provider per call.
        return provideAltOkHttpClient(module, (HttpLoggingInterceptor) interceptorProvider.get(), (HttpErrorInterceptor) settingsProvider.get(),
                (RequestHeaderProvider) headerProvider.get(), (Interceptor) extraInterceptorProvider.get(), (AppPreferences) dataSourceProvider.get());
    }
}
