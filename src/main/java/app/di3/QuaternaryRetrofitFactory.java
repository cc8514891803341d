/*
 * Dagger factory that builds the Retrofit for quaternary_base_url through
 * NetworkModule.createQuaternaryRetrofit, passing it an OkHttpClient, a Gson and the
 * StringResources from its providers. Unlike the tertiary factory it has no static provide method,
 * so the module call sits inside get.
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
 * Supplies the Retrofit bound to quaternary_base_url (the birthday shout-outs).
 */
public final class QuaternaryRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringResources> configProvider;

  public QuaternaryRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read afresh on every call, and a null from the module throws
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.createQuaternaryRetrofit(clientProvider.get(), gsonProvider.get(), configProvider.get()));
  }

  public static QuaternaryRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<StringResources> configProvider) {
    // Static equivalent of the constructor; the providers stay unresolved until get is called.
    return new QuaternaryRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
  }
}
