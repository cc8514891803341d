/*
 * Supplies the Retrofit for optional_base_url, which can be null. get() fetches a client, a Gson
 * and resources and passes them to NetworkModule.createOptionalRetrofit.
 */
package app.di3;

import app.helpers.StringResources;
import dagger.internal.Factory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OptionalRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> configProvider;

  public OptionalRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // The client and Gson are fetched even when the URL string is empty and no Retrofit results.
    return provideOptionalRetrofit(module, clientProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static OptionalRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> configProvider) {
    return new OptionalRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
  }

  public static Retrofit provideOptionalRetrofit(NetworkModule instance, OkHttpClient client,
      Gson gson, StringResources resources) {
    // The result skips checkNotNullFromProvides, so the null that createOptionalRetrofit returns
    // for an empty optional_base_url reaches the caller, who must handle it rather than get a
    // NullPointerException here.
    return instance.createOptionalRetrofit(client, gson, resources);
  }
}
