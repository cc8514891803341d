/*
 * Provides a RentalRepository through ApiServiceModule.createPurchaseRepository from a purchase
 * data source, app preferences and feature flags. This module method returns a RentalRepository,
 * while AppModule2.createPurchaseRepository returns a ReceiptRepository. AuthRepository takes the
 * RentalRepository this factory produces.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.playback.RentalRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;

import javax.inject.Provider;
public final class PurchaseRepositoryFactory implements Factory<RentalRepository> {
    private final ApiServiceModule module;
    private final Provider<PurchaseDataSource> purchaseSourceProvider;
    /**
     * Yields AppPreferences, passed to the module as appPreferences.
     */
    private final Provider<AppPreferences> purchaseListenerProvider;
    /**
     * Yields the FeatureFlagDataSource passed to the module as bootStrapRepository.
     */
    private final Provider<FeatureFlagDataSource> configProvider;

    public PurchaseRepositoryFactory(ApiServiceModule apiServiceModule, Provider<PurchaseDataSource> provider, Provider<AppPreferences> provider2, Provider<FeatureFlagDataSource> provider3) {
        module = apiServiceModule;
        purchaseSourceProvider = provider;
        purchaseListenerProvider = provider2;
        configProvider = provider3;
    }

    public static PurchaseRepositoryFactory create(ApiServiceModule module, Provider<PurchaseDataSource> purchaseSourceProvider, Provider<AppPreferences> purchaseListenerProvider, Provider<FeatureFlagDataSource> configProvider) {
        return new PurchaseRepositoryFactory(module, purchaseSourceProvider, purchaseListenerProvider, configProvider);
    }

    public static RentalRepository providePurchaseRepository(ApiServiceModule module, PurchaseDataSource receiptDataSource, AppPreferences appPreferences, FeatureFlagDataSource bootStrapRepository) {
        RentalRepository receiptRepository = module.createPurchaseRepository(receiptDataSource, appPreferences, bootStrapRepository);
        // Throws NullPointerException if the module returns null.
        return (RentalRepository) Preconditions.checkNotNullFromProvides(receiptRepository);
    }

    @Override
    public RentalRepository get() {
        // Resolves the three providers once per call and builds a new repository through the
        // module each time.
        return providePurchaseRepository(module, (PurchaseDataSource) purchaseSourceProvider.get(), (AppPreferences) purchaseListenerProvider.get(), (FeatureFlagDataSource) configProvider.get());
    }
}
