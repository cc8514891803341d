package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.res.Resources;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import q8.a_2;

/**
 * Produces the FeatureFlagDataSource that ApiServiceModule.createStringDataSource builds from
 * Android Resources.
 */
public final class ResourceConfigDataSourceFactory implements c_2<FeatureFlagDataSource> {
    private final ApiServiceModule module;
    private final a_2<Resources> resourcesProvider;

    public ResourceConfigDataSourceFactory(ApiServiceModule module, a_2<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }

    public static ResourceConfigDataSourceFactory create(ApiServiceModule apiServiceModule, a_2<Resources> provider) {
        return new ResourceConfigDataSourceFactory(apiServiceModule, provider);
    }

    public static FeatureFlagDataSource provideResourceConfigDataSource(ApiServiceModule apiServiceModule, Resources resources) {
        return (FeatureFlagDataSource) b_2.d(apiServiceModule.createStringDataSource(resources));
    }

    @Override
    public FeatureFlagDataSource get() {
        // Resources are fetched from the provider again on every get(); this class keeps no
        // instance between calls.
        return provideResourceConfigDataSource(this.module, (Resources) this.resourcesProvider.get());
    }
}
