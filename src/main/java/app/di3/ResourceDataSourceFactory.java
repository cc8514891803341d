package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.res.Resources;

import com.welmeren.common.data.datasources.StringResourceDataSource;

/**
 * Abstract, so it is never instantiated itself; only the static provideResourceDataSource can be
 * called.
 */
public abstract class ResourceDataSourceFactory implements c_2<StringResourceDataSource> {
    public static StringResourceDataSource provideResourceDataSource(ApiServiceModule module, Resources resources) {
        return (StringResourceDataSource) b_2.d(module.createResourceDataSource(resources));
    }
}
