/*
 * Provides a Retrofit built by NetworkModule.createLoginRetrofit from two OkHttpClients, a Gson
 * and string resources. get() resolves the four providers and calls the static
 * provideDualClientRetrofit, which rejects a null result.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DualClientRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    /**
     * Its client becomes the first OkHttpClient argument, client1, of createLoginRetrofit.
     */
    private final Provider<OkHttpClient> clientProvider;
    /**
     * Its client becomes the second argument, client2. Both client providers share the type
     * OkHttpClient, so swapping them when the factory is created still compiles but hands the
     * clients to createLoginRetrofit in the other order.
     */
    private final Provider<OkHttpClient> client1Provider;
    private final Provider<Gson> gsonProvider;
    private final Provider<StringResources> configProvider;

    public DualClientRetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> provider, Provider<OkHttpClient> provider2, Provider<Gson> provider3, Provider<StringResources> provider4) {
        module = networkModule;
        clientProvider = provider;
        client1Provider = provider2;
        gsonProvider = provider3;
        configProvider = provider4;
    }

    public static DualClientRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<OkHttpClient> client1Provider, Provider<Gson> gsonProvider, Provider<StringResources> configProvider) {
        return new DualClientRetrofitFactory(module, clientProvider, client1Provider, gsonProvider, configProvider);
    }

    public static Retrofit provideDualClientRetrofit(NetworkModule module, OkHttpClient client1, OkHttpClient client2, Gson gson, StringResources config) {
        Retrofit loginRetrofit = module.createLoginRetrofit(client1, client2, gson, config);
        // Throws NullPointerException if createLoginRetrofit returns null.
        return (Retrofit) Preconditions.checkNotNullFromProvides(loginRetrofit);
    }

    @Override
    public Retrofit get() {
        return provideDualClientRetrofit(module, (OkHttpClient) clientProvider.get(), (OkHttpClient) client1Provider.get(), (Gson) gsonProvider.get(), (StringResources) configProvider.get());
    }
}
