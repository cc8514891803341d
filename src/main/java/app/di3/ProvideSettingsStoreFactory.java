package app.di3;

import profile.ProfileSource;

import P7.b_2;
import P7.c_2;

/**
 * Static-only. ProfileSource comes from provideSettingsStore with no inputs besides the module.
 */
public abstract class ProvideSettingsStoreFactory implements c_2<ProfileSource> {
  public static ProfileSource provideSettingsStore(AppModule module) {
    return b_2.d(module.provideSettingsStore());
  }
}
