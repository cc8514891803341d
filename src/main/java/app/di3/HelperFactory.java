/*
 * Supplies a RequestHeaderProvider from NetworkModule.newHelper, which needs no dependencies and
 * returns a new object on every get().
 */
package app.di3;

import app.network.RequestHeaderProvider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class HelperFactory implements Factory<RequestHeaderProvider> {
  private final NetworkModule module;

  public HelperFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RequestHeaderProvider get() {
    return provideHelper(module);
  }

  public static HelperFactory create(NetworkModule module) {
    return new HelperFactory(module);
  }

  public static RequestHeaderProvider provideHelper(NetworkModule instance) {
    // A null from the module would raise NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.newHelper());
  }
}
