/*
 * Gets the SearchRepository from AppModule2.createApiAccessor with the API data source, and
 * rejects a null result with NullPointerException.
 */
package app.di3;

import app.playback.SearchRepository;

import com.welmeren.common.data.datasources.APIDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApiServiceProvider implements Factory<SearchRepository> {
  public static SearchRepository createSearchRepository(AppModule2 module,
      APIDataSource dataSource) {
    return Preconditions.checkNotNullFromProvides(module.createApiAccessor(dataSource));
  }
}
