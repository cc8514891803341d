package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.HttpErrorInterceptor;

import headers.RequestHeaderProvider;

import com.welmeren.common.data.datasources.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import q8.a_2;

/**
 * Uses the same six providers as OkHttpClientFactory but builds through
 * NetworkModule.createRedirectingHttpClient. Both yield OkHttpClient, so the type alone does not
 * tell them apart.
 */
public final class AltOkHttpClientFactory implements c_2<OkHttpClient> {
    private final NetworkModule module;
    private final a_2<HttpLoggingInterceptor> interceptorProvider;
    private final a_2<HttpErrorInterceptor> settingsProvider;
    private final a_2<RequestHeaderProvider> headerProvider;
    private final a_2<Interceptor> extraInterceptorProvider;
    /**
     * Supplies the AppPreferences that is passed on as tokenProvider.
     */
    private final a_2<AppPreferences> dataSourceProvider;

    public AltOkHttpClientFactory(NetworkModule module, a_2<HttpLoggingInterceptor> interceptorProvider,
                                  a_2<HttpErrorInterceptor> settingsProvider, a_2<RequestHeaderProvider> headerProvider,
                                  a_2<Interceptor> extraInterceptorProvider, a_2<AppPreferences> dataSourceProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.settingsProvider = settingsProvider;
        this.headerProvider = headerProvider;
        this.extraInterceptorProvider = extraInterceptorProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static AltOkHttpClientFactory create(NetworkModule module, a_2<HttpLoggingInterceptor> interceptorProvider,
                                                a_2<HttpErrorInterceptor> settingsProvider, a_2<RequestHeaderProvider> headerProvider,
                                                a_2<Interceptor> extraInterceptorProvider, a_2<AppPreferences> dataSourceProvider) {
        return new AltOkHttpClientFactory(module, interceptorProvider, settingsProvider, headerProvider, extraInterceptorProvider, dataSourceProvider);
    }

    public static OkHttpClient provideAltOkHttpClient(NetworkModule module, HttpLoggingInterceptor interceptor,
                                                      HttpErrorInterceptor settings, RequestHeaderProvider headerProvider,
                                                      Interceptor extraInterceptor, AppPreferences tokenProvider) {
        OkHttpClient redirectingHttpClient = module.createRedirectingHttpClient(interceptor, settings, headerProvider, extraInterceptor, tokenProvider);
        return (OkHttpClient) b_2.d(redirectingHttpClient);
    }

    @Override
    public OkHttpClient get() {
        // Providers are resolved left to right on each get(); this class caches nothing between
        // calls.
        return provideAltOkHttpClient(module, (HttpLoggingInterceptor) interceptorProvider.get(), (HttpErrorInterceptor) settingsProvider.get(),
                (RequestHeaderProvider) headerProvider.get(), (Interceptor) extraInterceptorProvider.get(), (AppPreferences) dataSourceProvider.get());
    }
}
