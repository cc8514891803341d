package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

/**
 * Start of the Context chain: it takes no providers, only the AppModule, and returns its
 * provideContext result.
 */
public final class ProvideContextFactory implements c_2<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule module) {
    return b_2.d(module.provideContext());
  }
}
