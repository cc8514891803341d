/*
 * Dagger factory that returns the StreamEventListener from AppModule.streamEventListener(), which
 * takes no inputs. get() and the static provideCache do the same work, and a null result throws
 * NullPointerException.
 */
package app.di3;

import app.events.StreamEventListener;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
public final class ProvideCacheFactory implements Factory<StreamEventListener> {
  private final AppModule module;

  public ProvideCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StreamEventListener get() {
    return provideCache(module);
  }

  public static ProvideCacheFactory create(AppModule module) {
    return new ProvideCacheFactory(module);
  }

  public static StreamEventListener provideCache(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.streamEventListener());
  }
}
