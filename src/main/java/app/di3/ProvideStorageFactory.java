/*
 * Dagger factory for SystemServices. get() resolves a Context and passes it through provideStorage
 * to AppModule.systemServices.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import app.helpers.SystemServices;

import javax.inject.Provider;
public final class ProvideStorageFactory implements Factory<SystemServices> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideStorageFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemServices get() {
    return provideStorage(module, contextProvider.get());
  }

  public static ProvideStorageFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideStorageFactory(module, contextProvider);
  }

  public static SystemServices provideStorage(AppModule module, Context context) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so every
    // value this factory returns is non-null.
    return Preconditions.checkNotNullFromProvides(module.systemServices(context));
  }
}
