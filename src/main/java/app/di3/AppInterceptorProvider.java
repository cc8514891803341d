/*
 * Dagger factory producing an OkHttp Interceptor: get pulls a fresh value from each of its four
 * providers and hands them, with the module, to provideInterceptor, which calls
 * NetworkModule.createApiInterceptor. Nothing is cached here, so each get yields whatever the
 * module builds for that call.
 */
package app.di3;

import android.content.Context;

import com.welmeren.common.data.datasources.AppPreferences;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppInterceptorProvider implements Factory<Interceptor> {
    private final NetworkModule module;
    private final Provider<AppPreferences> dataSourceProvider;
    private final Provider<String> stringProvider;
    private final Provider<Context> contextProvider;
    /**
     * The two String providers are separate: stringProvider feeds the text argument and
     * tokenProvider the token argument, so swapping them at construction would silently swap those
     * values.
     */
    private final Provider<String> tokenProvider;

    public AppInterceptorProvider(NetworkModule module, Provider<AppPreferences> dataSourceProvider, Provider<String> stringProvider, Provider<Context> contextProvider, Provider<String> tokenProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.stringProvider = stringProvider;
        this.contextProvider = contextProvider;
        this.tokenProvider = tokenProvider;
    }

    public static AppInterceptorProvider create(NetworkModule module, Provider<AppPreferences> dataSourceProvider, Provider<String> stringProvider, Provider<Context> contextProvider, Provider<String> tokenProvider) {
        return new AppInterceptorProvider(module, dataSourceProvider, stringProvider, contextProvider, tokenProvider);
    }

    public static Interceptor provideInterceptor(NetworkModule instance, AppPreferences dataSource, String text, Context context, String token) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null Interceptor.
        return (Interceptor) Preconditions.checkNotNullFromProvides(instance.createApiInterceptor(dataSource, text, context, token));
    }

    @Override
    public Interceptor get() {
        return provideInterceptor(module, dataSourceProvider.get(), stringProvider.get(), contextProvider.get(), tokenProvider.get());
    }
}
