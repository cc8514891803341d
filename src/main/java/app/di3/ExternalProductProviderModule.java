/*
 * Holds one static helper that asks AppModule2 to build an ExternalProductRepository from the
 * given data source and rejects a null result with a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;

import com.welmeren.common.data.datasources.ExternalProductDataSource;

import app.playback.ExternalProductRepository;

import dagger.internal.Preconditions;

public abstract class ExternalProductProviderModule implements Factory {
    public static ExternalProductRepository provideExternalProduct(AppModule2 repositoryModule, ExternalProductDataSource externalProductDataSource) {
        return (ExternalProductRepository) Preconditions.checkNotNullFromProvides(repositoryModule.createExternalProductRepository(externalProductDataSource));
    }
}
