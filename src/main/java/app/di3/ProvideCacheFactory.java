package app.di3;

import events.StreamEventListener;

import P7.b_2;
import P7.c_2;

/**
 * The provided type is StreamEventListener, produced by provideCache. It needs no inputs besides
 * the module.
 */
public final class ProvideCacheFactory implements c_2<StreamEventListener> {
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
    return b_2.d(module.provideCache());
  }
}
