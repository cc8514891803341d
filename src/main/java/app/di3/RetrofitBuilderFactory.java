/*
 * Supplies a Retrofit.Builder from NetworkModule.retrofitBuilder, preset with a client, a Gson
 * converter and the RxJava2 call adapter but no base URL. The client and Gson are fetched on each
 * get().
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitBuilderFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBuilder(module, clientProvider.get(), gsonProvider.get());
  }

  public static RetrofitBuilderFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitBuilderFactory(module, clientProvider, gsonProvider);
  }

  /**
   * Each call yields a new builder, so one caller's baseUrl does not reach another. build() throws
   * IllegalStateException until a base URL is set.
   */
  public static Retrofit.Builder provideRetrofitBuilder(NetworkModule instance,
      OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.retrofitBuilder(client, gson));
  }
}
