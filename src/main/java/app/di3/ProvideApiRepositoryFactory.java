package app.di3;

import P7.b_2;
import P7.c_2;

import app.playback.ProfileRepository;

import com.welmeren.common.data.datasources.APIDataSource;

/**
 * Static-only. Turns the given APIDataSource into a ProfileRepository through
 * createProfileRepository.
 */
public abstract class ProvideApiRepositoryFactory implements c_2<ProfileRepository> {
  public static ProfileRepository provideApiRepository(AppModule2 module,
      APIDataSource apiDataSource) {
    return b_2.d(module.createProfileRepository(apiDataSource));
  }
}
