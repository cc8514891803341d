/*
 * Supplies the Cookie header string, built by NetworkModule.cookieHeader from a platform string
 * and a version string fetched on each get().
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CookieHeaderFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<String> platformProvider;

  private final Provider<String> versionProvider;

  public CookieHeaderFactory(NetworkModule module, Provider<String> platformProvider,
      Provider<String> versionProvider) {
    this.module = module;
    this.platformProvider = platformProvider;
    this.versionProvider = versionProvider;
  }

  @Override
  public String get() {
    // Both providers have type String, so only argument order keeps them apart: platform first,
    // then version. Swapping the providers swaps the two values inside the header.
    return provideCookieHeader(module, platformProvider.get(), versionProvider.get());
  }

  public static CookieHeaderFactory create(NetworkModule module,
      Provider<String> platformProvider, Provider<String> versionProvider) {
    return new CookieHeaderFactory(module, platformProvider, versionProvider);
  }

  public static String provideCookieHeader(NetworkModule instance, String platform,
      String version) {
    return Preconditions.checkNotNullFromProvides(instance.cookieHeader(platform, version));
  }
}
