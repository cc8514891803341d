/*
 * Provides the YouboraDataSource that AppModule2.createYouboraTracker takes, built by
 * ApiServiceModule.createYouboraDataSource from a Retrofit. get() resolves the Retrofit and calls
 * the static provideYouboraDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.datasources.YouboraDataSource;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class YouboraDataSourceFactory implements Factory<YouboraDataSource> {
    private final ApiServiceModule module;
    /**
     * Supplies the Retrofit handed to createYouboraDataSource.
     */
    private final Provider<Retrofit> retrofitProvider;

    public YouboraDataSourceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static YouboraDataSourceFactory create(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new YouboraDataSourceFactory(module, retrofitProvider);
    }

    public static YouboraDataSource provideYouboraDataSource(ApiServiceModule module, Retrofit retrofit) {
        // Throws NullPointerException if createYouboraDataSource returns null.
        return (YouboraDataSource) Preconditions.checkNotNullFromProvides(module.createYouboraDataSource(retrofit));
    }

    @Override
    public YouboraDataSource get() {
        // Fetches the Retrofit anew on each call; nothing is cached here.
        return provideYouboraDataSource(module, (Retrofit) retrofitProvider.get());
    }
}
