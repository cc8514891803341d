package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;
import app.playback.WatchListManager;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

import config.ConfigHolder;

import q8.a_2;

/**
 * Provides a WatchListManager through ApiServiceModule.createTraceRepository. The provider field
 * names differ from the types they supply.
 */
public final class ApiRepositoryFactory implements c_2<WatchListManager> {
    private final ApiServiceModule module;
    private final a_2<APIDataSource> apiSourceProvider;
    private final a_2<AppPreferences> authProvider;
    /**
     * configProvider supplies StringResources and tracerProvider supplies ConfigHolder; the call
     * passes them in that order.
     */
    private final a_2<StringResources> configProvider;
    private final a_2<ConfigHolder> tracerProvider;

    public ApiRepositoryFactory(ApiServiceModule apiServiceModule, a_2<APIDataSource> provider, a_2<AppPreferences> provider2, a_2<StringResources> provider3, a_2<ConfigHolder> provider4) {
        module = apiServiceModule;
        apiSourceProvider = provider;
        authProvider = provider2;
        configProvider = provider3;
        tracerProvider = provider4;
    }

    public static ApiRepositoryFactory create(ApiServiceModule module, a_2<APIDataSource> apiSourceProvider, a_2<AppPreferences> authProvider, a_2<StringResources> configProvider, a_2<ConfigHolder> tracerProvider) {
        return new ApiRepositoryFactory(module, apiSourceProvider, authProvider, configProvider, tracerProvider);
    }

    public static WatchListManager provideApiRepository(ApiServiceModule module, APIDataSource apiDataSource, AppPreferences appPreferences, StringResources baseyUrl, ConfigHolder stringDataSource) {
        WatchListManager tracingRepository = module.createTraceRepository(apiDataSource, appPreferences, baseyUrl, stringDataSource);
        return (WatchListManager) b_2.d(tracingRepository);
    }

    @Override
    public WatchListManager get() {
        // Providers are called left to right, each one again on every get().
        return provideApiRepository(module, (APIDataSource) apiSourceProvider.get(), (AppPreferences) authProvider.get(), (StringResources) configProvider.get(), (ConfigHolder) tracerProvider.get());
    }
}
