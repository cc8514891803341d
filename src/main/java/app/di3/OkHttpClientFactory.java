/*
 * Supplies an OkHttpClient to the graph by passing a logging interceptor, an error interceptor, a
 * header provider, an extra interceptor and app preferences to NetworkModule.createHttpClient. It
 * takes the same five inputs as AltOkHttpClientFactory and differs only in the module method it
 * calls. get() resolves each provider once per call and delegates to the static
 * provideOkHttpClient, which callers holding the inputs can use directly.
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
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;
    private final Provider<HttpErrorInterceptor> settingsProvider;
    private final Provider<RequestHeaderProvider> headerProvider;
    private final Provider<Interceptor> extraInterceptorProvider;
    /**
     * Yields the AppPreferences that provideOkHttpClient receives as tokenProvider.
     */
    private final Provider<AppPreferences> dataSourceProvider;

    public OkHttpClientFactory(
            NetworkModule module,
            Provider<HttpLoggingInterceptor> interceptorProvider,
            Provider<HttpErrorInterceptor> settingsProvider,
            Provider<RequestHeaderProvider> headerProvider,
            Provider<Interceptor> extraInterceptorProvider,
            Provider<AppPreferences> dataSourceProvider
    ) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.settingsProvider = settingsProvider;
        this.headerProvider = headerProvider;
        this.extraInterceptorProvider = extraInterceptorProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static OkHttpClientFactory create(
            NetworkModule module,
            Provider<HttpLoggingInterceptor> interceptorProvider,
            Provider<HttpErrorInterceptor> settingsProvider,
            Provider<RequestHeaderProvider> headerProvider,
            Provider<Interceptor> extraInterceptorProvider,
            Provider<AppPreferences> dataSourceProvider
    ) {
        return new OkHttpClientFactory(
                module,
                interceptorProvider,
                settingsProvider,
                headerProvider,
                extraInterceptorProvider,
                dataSourceProvider
        );
    }

    public static OkHttpClient provideOkHttpClient(
            NetworkModule module,
            HttpLoggingInterceptor interceptor,
            HttpErrorInterceptor settings,
            RequestHeaderProvider headerProvider,
            Interceptor extraInterceptor,
            AppPreferences tokenProvider
    ) {
        // The parameter named settings is the HttpErrorInterceptor, and tokenProvider is the
        // AppPreferences instance.
        OkHttpClient client = module.createHttpClient(
                interceptor,
                settings,
                headerProvider,
                extraInterceptor,
                tokenProvider
        );
        // Throws NullPointerException if createHttpClient returns null, so consumers never receive
        // a null client.
        return Preconditions.checkNotNullFromProvides(client);
    }

    @Override
    public OkHttpClient get() {
        // Arguments are evaluated left to right, so the providers are asked in field order, one
        // get() each per call, with no client kept between calls.
        return provideOkHttpClient(
                module,
                interceptorProvider.get(),
                settingsProvider.get(),
                headerProvider.get(),
                extraInterceptorProvider.get(),
                dataSourceProvider.get()
        );
    }
}
