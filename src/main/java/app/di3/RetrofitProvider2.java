/*
 * Dagger factory that builds a Retrofit instance through NetworkModule.createLoginRetrofit,
 * fetching the OkHttpClient, Gson and StringResources from their providers on every get.
 */
package app.di3;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.helpers.StringResources;

import retrofit2.Retrofit;

public final class RetrofitProvider2 implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public RetrofitProvider2(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.configProvider = configProvider;
    }

    public static RetrofitProvider2 create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new RetrofitProvider2(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient, Gson gson, StringResources config) {
        // The single OkHttpClient is passed as both of createLoginRetrofit's first two arguments,
        // so both receive the same client instance; a null result throws a NullPointerException.
        return (Retrofit) Preconditions.checkNotNullFromProvides(instance.createLoginRetrofit(okHttpClient, okHttpClient, gson, config));
    }

    @Override
    public Retrofit get() {
        // No result is kept between calls; each get runs the module method again with freshly
        // provided arguments.
        return provideRetrofit(module, clientProvider.get(), gsonProvider.get(), configProvider.get());
    }
}
