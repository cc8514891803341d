/*
 * Provides a Retrofit.Builder from NetworkModule.createBuilder rather than a finished Retrofit.
 * AppModule2's createFeatureRepository and createBillingRepository take this type. get() resolves
 * the client, Gson and string resources and calls the static provideRetrofitBuilder.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitBuilderFactory2 implements Factory<Retrofit.Builder> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public RetrofitBuilderFactory2(NetworkModule networkModule, Provider<OkHttpClient> provider, Provider<Gson> provider2, Provider<StringResources> provider3) {
        module = networkModule;
        clientProvider = provider;
        gsonProvider = provider2;
        configProvider = provider3;
    }

    public static RetrofitBuilderFactory2 create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new RetrofitBuilderFactory2(module, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit.Builder provideRetrofitBuilder(NetworkModule module, OkHttpClient client, Gson gson, StringResources config) {
        // Throws NullPointerException if createBuilder returns null.
        return (Retrofit.Builder) Preconditions.checkNotNullFromProvides(module.createBuilder(client, gson, config));
    }

    @Override
    public Retrofit.Builder get() {
        // Each call returns whatever builder the module creates for it; this factory shares
        // nothing between calls.
        return provideRetrofitBuilder(module, (OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
