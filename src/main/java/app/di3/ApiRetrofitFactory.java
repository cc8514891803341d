/*
 * Dagger factory that builds the Retrofit for tertiary_base_url. It calls
 * NetworkModule.createTertiaryRetrofit with an OkHttpClient, a Gson and the StringResources, each
 * drawn from a provider. get delegates to the static provideTertiaryRetrofit, which can also be
 * called directly with ready-made arguments.
 */
package app.di3;

import app.helpers.StringResources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit bound to tertiary_base_url, which the radio's now-playing source reads.
 */
public final class ApiRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> configProvider;

  public ApiRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // Each call asks all three providers again and reruns the module method; any reuse depends on
    // the providers and the module.
    return provideTertiaryRetrofit(module, clientProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static ApiRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> configProvider) {
    return new ApiRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
  }

  public static Retrofit provideTertiaryRetrofit(NetworkModule instance, OkHttpClient client,
      Gson gson, StringResources resources) {
    // A null result from the module becomes a NullPointerException here rather than being handed
    // on to the graph.
    return Preconditions.checkNotNullFromProvides(instance.createTertiaryRetrofit(client, gson, resources));
  }
}
