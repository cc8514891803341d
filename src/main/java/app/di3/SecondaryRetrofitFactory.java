/*
 * Provides a Retrofit built by NetworkModule.createSecondaryRetrofit from an OkHttpClient, a Gson
 * and string resources. get() resolves the providers and calls the static
 * provideSecondaryRetrofit.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SecondaryRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public SecondaryRetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> provider, Provider<Gson> provider2, Provider<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static SecondaryRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new SecondaryRetrofitFactory(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit provideSecondaryRetrofit(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        // Throws NullPointerException if createSecondaryRetrofit returns null.
        return (Retrofit) Preconditions.checkNotNullFromProvides(module.createSecondaryRetrofit(client, gson, config));
    }

    @Override
    public Retrofit get() {
        // Resolves the three providers on each call, so the Retrofit is rebuilt through the module
        // every time.
        return provideSecondaryRetrofit(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
