/*
 * Provides the HttpErrorInterceptor that the OkHttpClient factories consume, obtained from
 * NetworkModule.newHeaderHelper with no other inputs.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.HttpErrorInterceptor;

public final class CoreServiceFactory implements Factory<HttpErrorInterceptor> {
    private final NetworkModule module;

    public CoreServiceFactory(NetworkModule module) {
        this.module = module;
    }

    public static CoreServiceFactory create(NetworkModule module) {
        return new CoreServiceFactory(module);
    }

    public static HttpErrorInterceptor provideCoreService(NetworkModule module) {
        // Throws NullPointerException if newHeaderHelper returns null.
        return (HttpErrorInterceptor) Preconditions.checkNotNullFromProvides(module.newHeaderHelper());
    }

    @Override
    public HttpErrorInterceptor get() {
        return provideCoreService(module);
    }
}
