/*
 * Provides a StartUpFileStore built by ApiServiceModule.createPreferenceStore from a
 * SharedPreferences instance, which SharedPreferencesFactory can supply. get() resolves the
 * preferences and calls the static providePreferencesDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.SharedPreferences;

import com.welmeren.common.data.datasources.StartUpFileStore;

import javax.inject.Provider;
public final class PreferencesDataSourceFactory implements Factory<StartUpFileStore> {
    private final ApiServiceModule module;
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesDataSourceFactory(ApiServiceModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesDataSourceFactory create(ApiServiceModule module, Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesDataSourceFactory(module, preferencesProvider);
    }

    public static StartUpFileStore providePreferencesDataSource(ApiServiceModule module, SharedPreferences preferences) {
        // Throws NullPointerException if createPreferenceStore returns null.
        return (StartUpFileStore) Preconditions.checkNotNullFromProvides(module.createPreferenceStore(preferences));
    }

    @Override
    public StartUpFileStore get() {
        // Fetches the SharedPreferences again on every call; no store is kept here.
        return providePreferencesDataSource(module, (SharedPreferences) preferencesProvider.get());
    }
}
