package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.res.Resources;

import com.welmeren.common.data.datasources.StringResourceDataSource;

/**
 * Exposes only the static provideResourceDataSource, which wraps
 * ApiServiceModule.createResourceDataSource; the class is abstract and defines no get().
 */
public abstract class ResourceDataSourceFactory implements Factory<StringResourceDataSource> {
    public static StringResourceDataSource provideResourceDataSource(ApiServiceModule module, Resources resources) {
        // Throws NullPointerException on a null result.
        return (StringResourceDataSource) Preconditions.checkNotNullFromProvides(module.createResourceDataSource(resources));
    }
}
