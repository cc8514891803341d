/*
 * Creates a LiveEventAdapter around a Context: each get() fetches the Context from the stored
 * source and newInstance constructs a new adapter, so repeated calls never share an instance.
 */
package app.di;

import android.content.Context;

public final class ContextProviderFactory implements z4.b_2 {
  private final q8.a_2 contextProvider;

  public ContextProviderFactory(q8.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveEventAdapter get() {
    return newInstance((Context) contextProvider.get());
  }

  public static ContextProviderFactory create(q8.a_2 contextProvider) {
    return new ContextProviderFactory(contextProvider);
  }

  public static LiveEventAdapter newInstance(Context context) {
    return new LiveEventAdapter(context);
  }
}
