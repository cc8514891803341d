/*
 * Supplies AppModule.userAgent, the application's client id, and throws on null.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserAgentProvider implements Factory<String> {
  public static String userAgent(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.userAgent());
  }
}
