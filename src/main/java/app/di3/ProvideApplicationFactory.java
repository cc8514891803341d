/*
 * Dagger factory for the Application object, which AppModule.application() supplies without any
 * inputs. Other factories here, such as ProvideAppConfigFactory and ProvideTrackingManagerFactory,
 * take an Application provider.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.app.Application;

public final class ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ProvideApplicationFactory create(AppModule module) {
    return new ProvideApplicationFactory(module);
  }

  public static Application provideApplication(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.application());
  }
}
