/*
 * Static-only: provideApiRepository turns an APIDataSource into a ProfileRepository through
 * AppModule2.createProfileRepository, and throws NullPointerException if that returns null.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.playback.ProfileRepository;

import com.welmeren.common.data.datasources.APIDataSource;

public abstract class ProvideApiRepositoryFactory implements Factory<ProfileRepository> {
  public static ProfileRepository provideApiRepository(AppModule2 module,
      APIDataSource apiDataSource) {
    return Preconditions.checkNotNullFromProvides(module.createProfileRepository(apiDataSource));
  }
}
