/*
 * Provides the StreamDataSource that AppModule2.createStreamPlayback takes, built by
 * ApiServiceModule.createStreamDataSource from a Retrofit. get() resolves the Retrofit and calls
 * the static provideStreamDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.datasources.StreamDataSource;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class StreamDataSourceFactory implements Factory<StreamDataSource> {
    private final ApiServiceModule module;
    /**
     * Supplies the Retrofit handed to createStreamDataSource.
     */
    private final Provider<Retrofit> retrofitProvider;


    public StreamDataSourceFactory(ApiServiceModule apiServiceModule, Provider<Retrofit> provider) {
        module = apiServiceModule;
        retrofitProvider = provider;
    }

    public static StreamDataSourceFactory create(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new StreamDataSourceFactory(module, retrofitProvider);
    }

    public static StreamDataSource provideStreamDataSource(ApiServiceModule module, Retrofit retrofit) {
        // Throws NullPointerException if createStreamDataSource returns null.
        return (StreamDataSource) Preconditions.checkNotNullFromProvides(module.createStreamDataSource(retrofit));
    }

    @Override
    public StreamDataSource get() {
        return provideStreamDataSource(module, (Retrofit) retrofitProvider.get());
    }
}
