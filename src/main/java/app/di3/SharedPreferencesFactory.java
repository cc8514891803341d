/*
 * Provides the SharedPreferences that PreferencesDataSourceFactory consumes, obtained from
 * ApiServiceModule.providePreferences with a Context.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final ApiServiceModule module;
    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(ApiServiceModule apiServiceModule, Provider<Context> provider) {
        module =  apiServiceModule;
        contextProvider = provider;
    }

    public static SharedPreferencesFactory create(ApiServiceModule module, Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(ApiServiceModule module, Context context) {
        // Throws NullPointerException if providePreferences returns null.
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(module.providePreferences(context));
    }

    @Override
    public SharedPreferences get() {
        // Resolves the Context again on every call.
        return provideSharedPreferences(module, (Context) contextProvider.get());
    }
}
