package app.di3;

import P7.b_2;
import P7.c_2;

import app.playback.PlaylistRepository;

import com.welmeren.common.data.datasources.APIDataSource;

/**
 * Static-only. Turns an APIDataSource into a PlaylistRepository through the module's
 * createSubscriptionRepository.
 */
public abstract class ProvideProductRepositoryFactory implements c_2<PlaylistRepository> {
  public static PlaylistRepository provideProductRepository(AppModule2 module,
      APIDataSource apiDataSource) {
    return b_2.d(module.createSubscriptionRepository(apiDataSource));
  }
}
