/*
 * Provides a Retrofit instance built by NetworkModule.createAnotherRetrofit from an OkHttpClient,
 * a Gson and string resources. get() resolves the three providers and calls the static
 * provideApiV2Retrofit, which rejects a null result.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiV2RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public ApiV2RetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> provider, Provider<Gson> provider2, Provider<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static ApiV2RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new ApiV2RetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideApiV2Retrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        Retrofit anotherRetrofit = module.createAnotherRetrofit(client, gson, config);
        // A null from createAnotherRetrofit makes this throw NullPointerException.
        return (Retrofit) Preconditions.checkNotNullFromProvides(anotherRetrofit);
    }

    @Override
    public Retrofit get() {
        // Each call asks every provider again and calls the module again; this factory keeps no
        // Retrofit between calls.
        return provideApiV2Retrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
