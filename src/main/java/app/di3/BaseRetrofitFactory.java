/*
 * Supplies the Retrofit bound to the base_url string. get() pulls a client, a Gson and string
 * resources from its three providers and hands them to NetworkModule.createBaseRetrofit, which
 * builds a new Retrofit on each call.
 */
package app.di3;

import app.helpers.StringResources;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> configProvider;

  public BaseRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // Each provider is asked again on every get(), so nothing here is cached between calls.
    return provideBaseRetrofit(module, clientProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static BaseRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> configProvider) {
    return new BaseRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
  }

  /**
   * Static entry point that needs no factory instance; checkNotNullFromProvides throws
   * NullPointerException if the module returns null.
   */
  public static Retrofit provideBaseRetrofit(NetworkModule instance, OkHttpClient httpClient,
      Gson gson, StringResources resources) {
    return Preconditions.checkNotNullFromProvides(instance.createBaseRetrofit(httpClient, gson, resources));
  }
}
