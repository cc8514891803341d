/*
 * Produces a WatchListManager for injection by handing an API data source, app preferences, string
 * resources and a ConfigHolder to ApiServiceModule.createTraceRepository. get() resolves the four
 * providers and delegates to the static provideApiRepository, which also serves callers that
 * already hold the inputs.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;
import app.playback.WatchListManager;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import javax.inject.Provider;
public final class ApiRepositoryFactory implements Factory<WatchListManager> {
    private final ApiServiceModule module;
    private final Provider<APIDataSource> apiSourceProvider;
    private final Provider<AppPreferences> authProvider;
    /**
     * Yields StringResources, which reaches createTraceRepository as the baseyUrl argument.
     */
    private final Provider<StringResources> configProvider;
    /**
     * Yields the ConfigHolder that provideApiRepository receives as stringDataSource.
     */
    private final Provider<ConfigHolder> tracerProvider;

    public ApiRepositoryFactory(ApiServiceModule apiServiceModule, Provider<APIDataSource> provider, Provider<AppPreferences> provider2, Provider<StringResources> provider3, Provider<ConfigHolder> provider4) {
        module = apiServiceModule;
        apiSourceProvider = provider;
        authProvider = provider2;
        configProvider = provider3;
        tracerProvider = provider4;
    }

    public static ApiRepositoryFactory create(ApiServiceModule module, Provider<APIDataSource> apiSourceProvider, Provider<AppPreferences> authProvider, Provider<StringResources> configProvider, Provider<ConfigHolder> tracerProvider) {
        return new ApiRepositoryFactory(module, apiSourceProvider, authProvider, configProvider, tracerProvider);
    }

    public static WatchListManager provideApiRepository(ApiServiceModule module, APIDataSource apiDataSource, AppPreferences appPreferences, StringResources baseyUrl, ConfigHolder stringDataSource) {
        WatchListManager tracingRepository = module.createTraceRepository(apiDataSource, appPreferences, baseyUrl, stringDataSource);
        // Throws NullPointerException if createTraceRepository returns null, so a WatchListManager
        // reaching a consumer is never null.
        return (WatchListManager) Preconditions.checkNotNullFromProvides(tracingRepository);
    }

    @Override
    public WatchListManager get() {
        return provideApiRepository(module, (APIDataSource) apiSourceProvider.get(), (AppPreferences) authProvider.get(), (StringResources) configProvider.get(), (ConfigHolder) tracerProvider.get());
    }
}
