/*
 * Provides the HttpLoggingInterceptor that the OkHttpClient factories pass on, taken from
 * NetworkModule.createLoggingInterceptor.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public HttpLoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static HttpLoggingInterceptorFactory create(NetworkModule module) {
        return new HttpLoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor provideHttpLoggingInterceptor(NetworkModule module) {
        // Throws NullPointerException if createLoggingInterceptor returns null.
        return (HttpLoggingInterceptor) Preconditions.checkNotNullFromProvides(module.createLoggingInterceptor());
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Asks the module again on each call; no interceptor is kept here.
        return provideHttpLoggingInterceptor(module);
    }
}
