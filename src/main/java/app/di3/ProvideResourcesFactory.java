/*
 * Dagger factory for Android Resources. get() resolves a Context and passes it through
 * provideResources to AppModule.resources, and throws NullPointerException if the module returns
 * null. ApiServiceModule uses Resources to build the string-resource and feature-flag sources.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;
import android.content.res.Resources;

import javax.inject.Provider;
public final class ProvideResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideResourcesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, contextProvider.get());
  }

  public static ProvideResourcesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideResourcesFactory(module, contextProvider);
  }

  public static Resources provideResources(AppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.resources(context));
  }
}
