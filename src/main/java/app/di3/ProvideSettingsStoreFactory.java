/*
 * Static-only: returns AppModule.profileSource(), which takes no inputs, and throws
 * NullPointerException if it yields null.
 */
package app.di3;

import app.profile.ProfileSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
public abstract class ProvideSettingsStoreFactory implements Factory<ProfileSource> {
  public static ProfileSource provideSettingsStore(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.profileSource());
  }
}
