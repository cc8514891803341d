/*
 * Supplies an OkHttpClient built by NetworkModule.createHttpClientWithUserAgent. It takes the five
 * inputs the other client factories use, plus string resources and an Android Context. get()
 * resolves all seven providers once per call and delegates to the static
 * provideOkHttpClientWithContext, which checks the result for null. Nothing is cached here, so
 * each get() asks the module for a client again.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import app.helpers.HttpErrorInterceptor;
import app.helpers.StringResources;

import app.network.RequestHeaderProvider;

import com.welmeren.common.data.datasources.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import javax.inject.Provider;
public final class OkHttpClientWithContextFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;
    private final Provider<HttpErrorInterceptor> settingsProvider;
    private final Provider<RequestHeaderProvider> headerProvider;
    private final Provider<Interceptor> extraInterceptorProvider;
    /**
     * Yields the AppPreferences passed on as tokenProvider.
     */
    private final Provider<AppPreferences> dataSourceProvider;
    /**
     * Yields the StringResources passed on as baseyUrl.
     */
    private final Provider<StringResources> configProvider;
    /**
     * Yields the Context handed to createHttpClientWithUserAgent as its last argument.
     */
    private final Provider<Context> contextProvider;

    public OkHttpClientWithContextFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<HttpErrorInterceptor> settingsProvider,
                                          Provider<RequestHeaderProvider> headerProvider, Provider<Interceptor> extraInterceptorProvider, Provider<AppPreferences> dataSourceProvider, Provider<StringResources> configProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.settingsProvider = settingsProvider;
        this.headerProvider = headerProvider;
        this.extraInterceptorProvider = extraInterceptorProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientWithContextFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<HttpErrorInterceptor> settingsProvider,
                                                        Provider<RequestHeaderProvider> headerProvider, Provider<Interceptor> extraInterceptorProvider, Provider<AppPreferences> dataSourceProvider, Provider<StringResources> configProvider, Provider<Context> contextProvider) {
        return new OkHttpClientWithContextFactory(module, interceptorProvider, settingsProvider, headerProvider, extraInterceptorProvider, dataSourceProvider, configProvider, contextProvider);
    }

    public static OkHttpClient provideOkHttpClientWithContext(NetworkModule module, HttpLoggingInterceptor interceptor, HttpErrorInterceptor settings,
                                                              RequestHeaderProvider headerProvider, Interceptor extraInterceptor, AppPreferences tokenProvider, StringResources baseyUrl, Context context) {
        // The parameter order here matches the module method exactly: the five shared inputs
        // first, then the StringResources, then the Context.
        OkHttpClient httpClientWithUserAgent = module.createHttpClientWithUserAgent(interceptor, settings, headerProvider, extraInterceptor, tokenProvider, baseyUrl, context);
        // Throws NullPointerException if the module returns null.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(httpClientWithUserAgent);
    }

    @Override
    public OkHttpClient get() {
        // Providers are called left to right, from the logging interceptor through to the Context.
        return provideOkHttpClientWithContext(module, (HttpLoggingInterceptor) interceptorProvider.get(), (HttpErrorInterceptor) settingsProvider.get(),
                (RequestHeaderProvider) headerProvider.get(), (Interceptor) extraInterceptorProvider.get(), (AppPreferences) dataSourceProvider.get(), (StringResources) configProvider.get(), (Context) contextProvider.get());
    }
}
