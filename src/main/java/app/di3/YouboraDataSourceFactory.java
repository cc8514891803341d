package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.datasources.YouboraDataSource;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Provides the YouboraDataSource that ApiServiceModule builds on a Retrofit. Which Retrofit
 * provider feeds it is decided by whoever constructs this factory.
 */
public final class YouboraDataSourceFactory implements c_2<YouboraDataSource> {
    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

    public YouboraDataSourceFactory(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static YouboraDataSourceFactory create(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {
        return new YouboraDataSourceFactory(module, retrofitProvider);
    }

    public static YouboraDataSource provideYouboraDataSource(ApiServiceModule module, Retrofit retrofit) {
        return (YouboraDataSource) b_2.d(module.createYouboraDataSource(retrofit));
    }

    @Override
    public YouboraDataSource get() {
        return provideYouboraDataSource(module, (Retrofit) retrofitProvider.get());
    }
}
