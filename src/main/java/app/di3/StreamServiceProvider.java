/*
 * Gets the SeriesRepository from AppModule2.createApiSessionRepository with the API data source
 * and string resources; a null result raises NullPointerException.
 */
package app.di3;

import app.helpers.StringResources;
import app.playback.SeriesRepository;

import com.welmeren.common.data.datasources.APIDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StreamServiceProvider implements Factory<SeriesRepository> {
  public static SeriesRepository createSeriesRepository(AppModule2 module,
      APIDataSource dataSource, StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(module.createApiSessionRepository(dataSource,stringResources));
  }
}
