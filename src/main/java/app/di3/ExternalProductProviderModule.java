package app.di3;

import internal.Factory;

import com.welmeren.common.data.datasources.ExternalProductDataSource;

import app.playback.ExternalProductRepository;

import internal.Preconditions;

/**
 * Holds only a static method. It hands the data source to the repository module and casts the
 * module's result.
 */
public abstract class ExternalProductProviderModule implements Factory {
    public static ExternalProductRepository provideExternalProduct(RepositoryModule repositoryModule, ExternalProductDataSource externalProductDataSource) {
        return (ExternalProductRepository) Preconditions.d(repositoryModule.createExternalProductRepository(externalProductDataSource));
    }
}
