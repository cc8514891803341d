/*
 * Dagger factory for the device id string. get takes a Context from its provider and passes it
 * with the AppModule to deviceId. deviceId returns AppModule.deviceId and throws
 * NullPointerException if that is null.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceIdProvider implements Factory<String> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public DeviceIdProvider(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context provider is asked on every get call, not when the factory is built.
    return deviceId(appModule, contextProvider.get());
  }

  public static DeviceIdProvider create(AppModule appModule, Provider<Context> contextProvider) {
    return new DeviceIdProvider(appModule, contextProvider);
  }

  public static String deviceId(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.deviceId(context));
  }
}
