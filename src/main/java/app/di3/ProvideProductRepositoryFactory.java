/*
 * Static-only: provideProductRepository builds a PlaylistRepository from an APIDataSource through
 * AppModule2.createSubscriptionRepository, and throws NullPointerException when that returns null.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.playback.PlaylistRepository;

import com.welmeren.common.data.datasources.APIDataSource;

public abstract class ProvideProductRepositoryFactory implements Factory<PlaylistRepository> {
  public static PlaylistRepository provideProductRepository(AppModule2 module,
      APIDataSource apiDataSource) {
    return Preconditions.checkNotNullFromProvides(module.createSubscriptionRepository(apiDataSource));
  }
}
