/*
 * Dagger factory for ApplicationLifecycle. get() resolves the Application, which
 * ProvideApplicationFactory can supply from AppModule.application(), and passes it to
 * AppModule.applicationLifecycle through the static provideTrackingManager.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.app.Application;

import javax.inject.Provider;
import app.lifecycle.ApplicationLifecycle;

/**
 * Supplies ApplicationLifecycle from the Application rather than from a plain Context.
 */
public final class ProvideTrackingManagerFactory implements Factory<ApplicationLifecycle> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ProvideTrackingManagerFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationLifecycle get() {
    // The Application provider is asked on every get(). The factory keeps no result, so a new
    // lifecycle object is built unless the module or the component returns a cached one.
    return provideTrackingManager(module, applicationProvider.get());
  }

  public static ProvideTrackingManagerFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new ProvideTrackingManagerFactory(module, applicationProvider);
  }

  public static ApplicationLifecycle provideTrackingManager(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.applicationLifecycle(application));
  }
}
