/*
 * Supplies a Retrofit whose base URL comes from the secondary_base_url string, despite the Config
 * names. get() fetches a client, a Gson and resources and passes them to
 * NetworkModule.createSecondaryRetrofit.
 */
package app.di3;

import app.helpers.StringResources;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> configProvider;

  public ConfigRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // A new Retrofit results on every call, since createSecondaryRetrofit constructs one each time
    // and nothing here keeps it.
    return provideConfigRetrofit(module, clientProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static ConfigRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> configProvider) {
    return new ConfigRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
  }

  public static Retrofit provideConfigRetrofit(NetworkModule instance, OkHttpClient client,
      Gson gson, StringResources resources) {
    // checkNotNullFromProvides throws NullPointerException if the module ever returns null.
    return Preconditions.checkNotNullFromProvides(instance.createSecondaryRetrofit(client, gson, resources));
  }
}
