package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.SharedPreferences;

import com.welmeren.common.data.datasources.StartUpFileStore;

import q8.a_2;

/**
 * Provides the StartUpFileStore that ApiServiceModule.createPreferenceStore builds over the
 * SharedPreferences from its provider, which is fetched again on each get().
 */
public final class PreferencesDataSourceFactory implements c_2<StartUpFileStore> {
    private final ApiServiceModule module;
    private final a_2<SharedPreferences> preferencesProvider;

    public PreferencesDataSourceFactory(ApiServiceModule module, a_2<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesDataSourceFactory create(ApiServiceModule module, a_2<SharedPreferences> preferencesProvider) {
        return new PreferencesDataSourceFactory(module, preferencesProvider);
    }

    public static StartUpFileStore providePreferencesDataSource(ApiServiceModule module, SharedPreferences preferences) {
        return (StartUpFileStore) b_2.d(module.createPreferenceStore(preferences));
    }

    @Override
    public StartUpFileStore get() {
        return providePreferencesDataSource(module, (SharedPreferences) preferencesProvider.get());
    }
}
