package app.di3;

import P7.b_2;
import P7.c_2;

import android.app.Application;

import q8.a_2;

import tracking.TrackingManager;

/**
 * Supplies TrackingManager from the Application rather than from a plain Context.
 */
public final class ProvideTrackingManagerFactory implements c_2<TrackingManager> {
  private final AppModule module;

  private final a_2<Application> applicationProvider;

  public ProvideTrackingManagerFactory(AppModule module,
      a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TrackingManager get() {
    // The Application provider is asked again on each call, and the module's
    // provideTrackingManager is called every time.
    return provideTrackingManager(module, applicationProvider.get());
  }

  public static ProvideTrackingManagerFactory create(AppModule module,
      a_2<Application> applicationProvider) {
    return new ProvideTrackingManagerFactory(module, applicationProvider);
  }

  public static TrackingManager provideTrackingManager(AppModule module, Application application) {
    return b_2.d(module.provideTrackingManager(application));
  }
}
