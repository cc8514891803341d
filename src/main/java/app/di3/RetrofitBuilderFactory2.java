package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Provides a Retrofit.Builder, not a finished Retrofit, from the same client, Gson and config
 * inputs as RetrofitFactory. CompetitionRepository and HeartBeatRepository in AppModule2 take such
 * a builder.
 */
public final class RetrofitBuilderFactory2 implements c_2<Retrofit.Builder> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> clientProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<StringResources> configProvider;

    public RetrofitBuilderFactory2(NetworkModule networkModule, a_2<OkHttpClient> provider, a_2<Gson> provider2, a_2<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static RetrofitBuilderFactory2 create(NetworkModule module, a_2<OkHttpClient> clientProvider, a_2<Gson> gsonProvider, a_2<StringResources> configProvider) {
        return new RetrofitBuilderFactory2(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit.Builder provideRetrofitBuilder(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        return (Retrofit.Builder) b_2.d(module.createBuilder(client, gson, config));
    }

    @Override
    public Retrofit.Builder get() {
        // Arguments are evaluated left to right, so the client provider runs before the Gson and
        // config providers.
        return provideRetrofitBuilder(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
