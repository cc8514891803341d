package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;
import android.content.res.Resources;

import q8.a_2;

/**
 * Supplies Android Resources derived from a Context. ApiServiceModule builds its string resource
 * and feature flag data sources from Resources.
 */
public final class ProvideResourcesFactory implements c_2<Resources> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ProvideResourcesFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, contextProvider.get());
  }

  public static ProvideResourcesFactory create(AppModule module,
      a_2<Context> contextProvider) {
    return new ProvideResourcesFactory(module, contextProvider);
  }

  public static Resources provideResources(AppModule module, Context context) {
    return b_2.d(module.provideResources(context));
  }
}
