package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import app.helpers.SystemServices;

import q8.a_2;

/**
 * Supplies SystemServices built by AppModule from a Context. Each get() fetches the Context and
 * calls the module again.
 */
public final class ProvideStorageFactory implements c_2<SystemServices> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ProvideStorageFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemServices get() {
    return provideStorage(module, contextProvider.get());
  }

  public static ProvideStorageFactory create(AppModule module,
      a_2<Context> contextProvider) {
    return new ProvideStorageFactory(module, contextProvider);
  }

  public static SystemServices provideStorage(AppModule module, Context context) {
    return b_2.d(module.provideStorage(context));
  }
}
