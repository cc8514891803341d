/*
 * Builds an Engine from an AppEnvironment and a w8.i_2 value held by two stored sources. create
 * only wraps the constructor; get() fetches both values on every call, casts them and passes them
 * to newInstance, which returns a new Engine.
 */
package app.di;

import app.env.AppEnvironment;

public final class EngineFactory implements z4.b_2 {
  private final q8.a_2 firstProvider;

  private final q8.a_2 secondProvider;

  public EngineFactory(q8.a_2 firstProvider,
      q8.a_2 secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Engine get() {
    return newInstance((AppEnvironment) firstProvider.get(), (w8.i_2) secondProvider.get());
  }

  public static EngineFactory create(q8.a_2 firstProvider,
      q8.a_2 secondProvider) {
    return new EngineFactory(firstProvider, secondProvider);
  }

  public static Engine newInstance(AppEnvironment environment, w8.i_2 dispatcher) {
    return new Engine(environment, dispatcher);
  }
}
