package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit through NetworkModule.createLoginRetrofit, which takes two OkHttpClients.
 */
public final class DualClientRetrofitFactory implements c_2<Retrofit> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> clientProvider;
    /**
     * This has the same type as clientProvider, so the compiler cannot catch a swap. Keep the
     * argument order in the constructor and in create intact.
     */
    private final a_2<OkHttpClient> client1Provider;
    private final a_2<Gson> gsonProvider;
    private final a_2<StringResources> configProvider;

    public DualClientRetrofitFactory(NetworkModule networkModule, a_2<OkHttpClient> provider, a_2<OkHttpClient> provider2, a_2<Gson> provider3, a_2<StringResources> provider4) {
        module = networkModule;
        clientProvider = provider;
        client1Provider = provider2;
        gsonProvider = provider3;
        configProvider = provider4;
    }

    public static DualClientRetrofitFactory create(NetworkModule module, a_2<OkHttpClient> clientProvider, a_2<OkHttpClient> client1Provider, a_2<Gson> gsonProvider, a_2<StringResources> configProvider) {
        return new DualClientRetrofitFactory(module, clientProvider, client1Provider, gsonProvider, configProvider);
    }

    public static Retrofit provideDualClientRetrofit(NetworkModule module, OkHttpClient client1, OkHttpClient client2, Gson gson, StringResources config) {
        Retrofit loginRetrofit = module.createLoginRetrofit(client1, client2, gson, config);
        return (Retrofit) b_2.d(loginRetrofit);
    }

    @Override
    public Retrofit get() {
        // clientProvider's client is passed as client1 and client1Provider's as client2.
        return provideDualClientRetrofit(module, (OkHttpClient) clientProvider.get(), (OkHttpClient) client1Provider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
