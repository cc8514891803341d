package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import app.helpers.HttpErrorInterceptor;
import app.helpers.StringResources;

import headers.RequestHeaderProvider;

import com.welmeren.common.data.datasources.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import q8.a_2;

/**
 * Variant of OkHttpClientFactory that also takes StringResources and a Context, and builds through
 * NetworkModule.createHttpClientWithUserAgent.
 */
public final class OkHttpClientWithContextFactory implements c_2<OkHttpClient> {
    private final NetworkModule module;
    private final a_2<HttpLoggingInterceptor> interceptorProvider;
    private final a_2<HttpErrorInterceptor> settingsProvider;
    private final a_2<RequestHeaderProvider> headerProvider;
    private final a_2<Interceptor> extraInterceptorProvider;
    private final a_2<AppPreferences> dataSourceProvider;
    private final a_2<StringResources> configProvider;
    /**
     * Context is the last provider and the last argument. Keep the constructor, create and the
     * module call aligned on this order.
     */
    private final a_2<Context> contextProvider;

    public OkHttpClientWithContextFactory(NetworkModule module, a_2<HttpLoggingInterceptor> interceptorProvider, a_2<HttpErrorInterceptor> settingsProvider,
                                          a_2<RequestHeaderProvider> headerProvider, a_2<Interceptor> extraInterceptorProvider, a_2<AppPreferences> dataSourceProvider, a_2<StringResources> configProvider, a_2<Context> contextProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.settingsProvider = settingsProvider;
        this.headerProvider = headerProvider;
        this.extraInterceptorProvider = extraInterceptorProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientWithContextFactory create(NetworkModule module, a_2<HttpLoggingInterceptor> interceptorProvider, a_2<HttpErrorInterceptor> settingsProvider,
                                                        a_2<RequestHeaderProvider> headerProvider, a_2<Interceptor> extraInterceptorProvider, a_2<AppPreferences> dataSourceProvider, a_2<StringResources> configProvider, a_2<Context> contextProvider) {
        return new OkHttpClientWithContextFactory(module, interceptorProvider, settingsProvider, headerProvider, extraInterceptorProvider, dataSourceProvider, configProvider, contextProvider);
    }

    public static OkHttpClient provideOkHttpClientWithContext(NetworkModule module, HttpLoggingInterceptor interceptor, HttpErrorInterceptor settings,
                                                              RequestHeaderProvider headerProvider, Interceptor extraInterceptor, AppPreferences tokenProvider, StringResources baseyUrl, Context context) {
        // baseyUrl is the StringResources from configProvider, and context comes from
        // contextProvider; both are fetched on every get().
        OkHttpClient httpClientWithUserAgent = module.createHttpClientWithUserAgent(interceptor, settings, headerProvider, extraInterceptor, tokenProvider, baseyUrl, context);
        return (OkHttpClient) b_2.d(httpClientWithUserAgent);
    }

    @Override
    public OkHttpClient get() {
        // The eight providers run left to right. If any of them throws, the module method is never
        // called.
        return provideOkHttpClientWithContext(module, (HttpLoggingInterceptor) interceptorProvider.get(), (HttpErrorInterceptor) settingsProvider.get(),
                (RequestHeaderProvider) headerProvider.get(), (Interceptor) extraInterceptorProvider.get(), (AppPreferences) dataSourceProvider.get(), (StringResources) configProvider.get(), (Context) contextProvider.get());
    }
}
