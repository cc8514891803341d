package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Retrofit from NetworkModule.createAnotherRetrofit with the usual client, Gson and config inputs.
 * It is one of several Retrofit providers, told apart only by the module method.
 */
public final class ApiV2RetrofitFactory implements c_2<Retrofit> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> clientProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<StringResources> configProvider;

    public ApiV2RetrofitFactory(NetworkModule networkModule, a_2<OkHttpClient> provider, a_2<Gson> provider2, a_2<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static ApiV2RetrofitFactory create(NetworkModule module, a_2<OkHttpClient> clientProvider, a_2<Gson> gsonProvider, a_2<StringResources> configProvider) {
        return new ApiV2RetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideApiV2Retrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        Retrofit anotherRetrofit = module.createAnotherRetrofit(client, gson, config);
        return (Retrofit) b_2.d(anotherRetrofit);
    }

    @Override
    public Retrofit get() {
        // Providers are called in argument order on every get().
        return provideApiV2Retrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
