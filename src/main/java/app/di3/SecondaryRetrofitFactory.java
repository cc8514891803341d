package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Takes the same inputs as RetrofitFactory but builds through
 * NetworkModule.createSecondaryRetrofit. Both produce Retrofit, so anything choosing between them
 * cannot rely on the type.
 */
public final class SecondaryRetrofitFactory implements c_2<Retrofit> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> clientProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<StringResources> configProvider;

    public SecondaryRetrofitFactory(NetworkModule networkModule, a_2<OkHttpClient> provider, a_2<Gson> provider2, a_2<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static SecondaryRetrofitFactory create(NetworkModule module, a_2<OkHttpClient> clientProvider, a_2<Gson> gsonProvider, a_2<StringResources> configProvider) {
        return new SecondaryRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideSecondaryRetrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        return (Retrofit) b_2.d(module.createSecondaryRetrofit(client, gson, config));
    }

    @Override
    public Retrofit get() {
        return provideSecondaryRetrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
