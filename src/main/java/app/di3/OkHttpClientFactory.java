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
 * Plain client from NetworkModule.createHttpClient. AltOkHttpClientFactory takes the same five
 * inputs but calls createRedirectingHttpClient, so the two differ only in the module method used.
 */
public final class OkHttpClientFactory implements c_2<OkHttpClient> {
    private final NetworkModule module;
    private final a_2<HttpLoggingInterceptor> interceptorProvider;
    private final a_2<HttpErrorInterceptor> settingsProvider;
    private final a_2<RequestHeaderProvider> headerProvider;
    private final a_2<Interceptor> extraInterceptorProvider;
    /**
     * Supplies the AppPreferences that is passed on as tokenProvider.
     */
    private final a_2<AppPreferences> dataSourceProvider;

    public OkHttpClientFactory(
            NetworkModule module,
            a_2<HttpLoggingInterceptor> interceptorProvider,
            a_2<HttpErrorInterceptor> settingsProvider,
            a_2<RequestHeaderProvider> headerProvider,
            a_2<Interceptor> extraInterceptorProvider,
            a_2<AppPreferences> dataSourceProvider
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
            a_2<HttpLoggingInterceptor> interceptorProvider,
            a_2<HttpErrorInterceptor> settingsProvider,
            a_2<RequestHeaderProvider> headerProvider,
            a_2<Interceptor> extraInterceptorProvider,
            a_2<AppPreferences> dataSourceProvider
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
        OkHttpClient client = module.createHttpClient(
                interceptor,
                settings,
                headerProvider,
                extraInterceptor,
                tokenProvider
        );
        return b_2.d(client);
    }

    @Override
    public OkHttpClient get() {
        // Each provider is called once per get(), in parameter order. All five must resolve before
        // a client can be built.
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
