package app.di3;

import P7.b_2;
import P7.c_2;

import android.app.Application;

/**
 * Takes no providers. The Application comes straight from the AppModule each time get() is called.
 */
public final class ProvideApplicationFactory implements c_2<Application> {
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
    return b_2.d(module.provideApplication());
  }
}
