/*
 * Dagger factory for a String produced by NetworkModule.getUserAgent from a Context; each get asks
 * the Context provider again and calls the module anew.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseUrlProvider implements Factory<String> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public BaseUrlProvider(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static BaseUrlProvider create(NetworkModule module, Provider<Context> contextProvider) {
        return new BaseUrlProvider(module, contextProvider);
    }

    public static String provideApiString(NetworkModule instance, Context context) {
        // A null from getUserAgent makes checkNotNullFromProvides throw a NullPointerException
        // instead of injecting null.
        return (String) Preconditions.checkNotNullFromProvides(instance.getUserAgent(context));
    }

    @Override
    public String get() {
        return provideApiString(module, contextProvider.get());
    }
}
