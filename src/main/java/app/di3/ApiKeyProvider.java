/*
 * Dagger factory that supplies the API key string from AppModule.apiKey, which reads it from the
 * SSApplication.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyProvider implements Factory<String> {
  private final AppModule appModule;

  public ApiKeyProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public String get() {
    return apiKey(appModule);
  }

  public static ApiKeyProvider create(AppModule appModule) {
    return new ApiKeyProvider(appModule);
  }

  public static String apiKey(AppModule instance) {
    // A null key throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.apiKey());
  }
}
