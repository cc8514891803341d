package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.datasources.StreamDataSource;

import q8.a_2;

import retrofit2.Retrofit;

/**
 * Supplies the StreamDataSource that ApiServiceModule builds on top of the injected Retrofit.
 */
public final class StreamDataSourceFactory implements c_2<StreamDataSource> {
    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;


    public StreamDataSourceFactory(ApiServiceModule apiServiceModule, a_2<Retrofit> provider) {
        module = apiServiceModule;
        retrofitProvider = provider;
    }

    public static StreamDataSourceFactory create(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {
        return new StreamDataSourceFactory(module, retrofitProvider);
    }

    public static StreamDataSource provideStreamDataSource(ApiServiceModule module, Retrofit retrofit) {
        return (StreamDataSource) b_2.d(module.createStreamDataSource(retrofit));
    }

    @Override
    public StreamDataSource get() {
        // The Retrofit is taken from its provider on every get(), so that provider's own scope
        // decides whether it is reused.
        return provideStreamDataSource(module, (Retrofit) retrofitProvider.get());
    }
}
