/*
 * Provides a Retrofit built by NetworkModule.createBaseRetrofit from an OkHttpClient, a Gson and
 * string resources. get() resolves the three providers and calls the static provideRetrofit, which
 * callers already holding the inputs can use directly.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public RetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> provider, Provider<Gson> provider2, Provider<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new RetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        Retrofit retrofit = module.createBaseRetrofit(client, gson, config);
        // Throws NullPointerException if createBaseRetrofit returns null.
        return (Retrofit) Preconditions.checkNotNullFromProvides(retrofit);
    }

    @Override
    public Retrofit get() {
        // Asks each provider and the module again per call; no Retrofit is kept here.
        return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
