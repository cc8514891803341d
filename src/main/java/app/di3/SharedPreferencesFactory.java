package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;
import android.content.SharedPreferences;

import q8.a_2;

/**
 * Wraps ApiServiceModule.providePreferences. The Context is taken from its provider at each get(),
 * so that provider decides which Context is used.
 */
public final class SharedPreferencesFactory implements c_2<SharedPreferences> {
    private final ApiServiceModule module;
    private final a_2<Context> contextProvider;

    public SharedPreferencesFactory(ApiServiceModule apiServiceModule, a_2<Context> provider) {
        module =  apiServiceModule;
        contextProvider = provider;
    }

    public static SharedPreferencesFactory create(ApiServiceModule module, a_2<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(ApiServiceModule module, Context context) {
        return (SharedPreferences) b_2.d(module.providePreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(module, (Context) contextProvider.get());
    }
}
