/*
 * Static setters that write the string resources and the feature flag source directly into fields
 * of a NewSeriesActivityTv; SeriesComponent calls both while injecting that activity.
 */
package com.welmeren.presentation.details.series;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;

public abstract class SeriesTvInjector {
    public static void injectPresenterDeps(NewSeriesActivityTv instance,
                                           StringResources stringResolver) {
        instance.stringResolver = stringResolver;
    }

    public static void injectDataSource(NewSeriesActivityTv instance,
                                        FeatureFlagDataSource dataSource) {
        instance.dataSource = dataSource;
    }
}
