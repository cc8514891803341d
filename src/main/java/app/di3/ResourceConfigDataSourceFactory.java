/*
 * Provides a FeatureFlagDataSource built by ApiServiceModule.createStringDataSource from Android
 * Resources. get() resolves the Resources and calls the static provideResourceConfigDataSource,
 * which checks the result for null.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.res.Resources;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import javax.inject.Provider;
public final class ResourceConfigDataSourceFactory implements Factory<FeatureFlagDataSource> {
    private final ApiServiceModule module;
    private final Provider<Resources> resourcesProvider;

    public ResourceConfigDataSourceFactory(ApiServiceModule module, Provider<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }

    public static ResourceConfigDataSourceFactory create(ApiServiceModule apiServiceModule, Provider<Resources> provider) {
        return new ResourceConfigDataSourceFactory(apiServiceModule, provider);
    }

    public static FeatureFlagDataSource provideResourceConfigDataSource(ApiServiceModule apiServiceModule, Resources resources) {
        // Throws NullPointerException if createStringDataSource returns null.
        return (FeatureFlagDataSource) Preconditions.checkNotNullFromProvides(apiServiceModule.createStringDataSource(resources));
    }

    @Override
    public FeatureFlagDataSource get() {
        // The Resources are fetched again on each call, and each call asks the module for a new
        // data source.
        return provideResourceConfigDataSource(this.module, (Resources) this.resourcesProvider.get());
    }
}
