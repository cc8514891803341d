package app.di3;

import P7.b_2;
import P7.c_2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Needs no other provider. The interceptor comes only from NetworkModule.createLoggingInterceptor,
 * which is called again on each get().
 */
public final class HttpLoggingInterceptorFactory implements c_2<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public HttpLoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static HttpLoggingInterceptorFactory create(NetworkModule module) {
        return new HttpLoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor provideHttpLoggingInterceptor(NetworkModule module) {
        return (HttpLoggingInterceptor) b_2.d(module.createLoggingInterceptor());
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideHttpLoggingInterceptor(module);
    }
}
