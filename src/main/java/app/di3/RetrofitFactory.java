package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Base Retrofit from NetworkModule.createBaseRetrofit. Several factories here provide a plain
 * Retrofit, so the type alone does not show which one a consumer receives.
 */
public final class RetrofitFactory implements c_2<Retrofit> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> clientProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<StringResources> configProvider;

    public RetrofitFactory(NetworkModule networkModule, a_2<OkHttpClient> provider, a_2<Gson> provider2, a_2<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static RetrofitFactory create(NetworkModule module, a_2<OkHttpClient> clientProvider, a_2<Gson> gsonProvider, a_2<StringResources> configProvider) {
        return new RetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        Retrofit retrofit = module.createBaseRetrofit(client, gson, config);
        return (Retrofit) b_2.d(retrofit);
    }

    @Override
    public Retrofit get() {
        // Providers are called left to right: client, then Gson, then config.
        return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
