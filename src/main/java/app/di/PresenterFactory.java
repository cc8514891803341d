/*
 * Assembles a Presenter from five stored sources. create forwards to the constructor, which only
 * keeps them; get() resolves them in parameter order and passes the results to newInstance, which
 * constructs a new Presenter on each call.
 */
package app.di;

import app.env.AppEnvironment;
import app.network.NetworkClient;

public final class PresenterFactory implements z4.b_2 {
  private final q8.a_2 serviceProvider;

  private final q8.a_2 clientProvider;

  private final q8.a_2 cacheProvider;

  private final q8.a_2 handlerProvider;

  private final q8.a_2 lazyProvider;

  public PresenterFactory(q8.a_2 serviceProvider,
      q8.a_2 clientProvider, q8.a_2 cacheProvider,
      q8.a_2 handlerProvider, q8.a_2 lazyProvider) {
    this.serviceProvider = serviceProvider;
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
    this.handlerProvider = handlerProvider;
    this.lazyProvider = lazyProvider;
  }

  @Override
  public Presenter get() {
    // The first four sources are fetched with get() and cast; lazyProvider is not fetched here but
    // handed to z4.a_2.a, whose result is passed as the y4.a_2 argument.
    return newInstance((w8.i_2) serviceProvider.get(), (NetworkClient) clientProvider.get(), (AppEnvironment) cacheProvider.get(), (ActionHandler) handlerProvider.get(), z4.a_2.a(lazyProvider));
  }

  public static PresenterFactory create(q8.a_2 serviceProvider,
      q8.a_2 clientProvider, q8.a_2 cacheProvider,
      q8.a_2 handlerProvider, q8.a_2 lazyProvider) {
    return new PresenterFactory(serviceProvider, clientProvider, cacheProvider, handlerProvider, lazyProvider);
  }

  public static Presenter newInstance(w8.i_2 service, NetworkClient client,
      AppEnvironment cache, ActionHandler handler, y4.a_2 lazyValue) {
    return new Presenter(service, client, cache, handler, lazyValue);
  }
}
