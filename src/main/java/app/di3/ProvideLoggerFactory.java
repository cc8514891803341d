package app.di3;

import app.profile.ProfileSourceConfig;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
/**
 * Static-only. The ProfileSourceConfig comes from the module's provideLogger with no other inputs.
 */
public abstract class ProvideLoggerFactory implements Factory<ProfileSourceConfig> {
  public static ProfileSourceConfig provideLogger(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.profileSourceConfig());
  }
}
