package app.di3;

import P7.b_2;
import P7.c_2;

import app.playback.RentalRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;

import q8.a_2;

/**
 * Provides the RentalRepository returned by ApiServiceModule.createPurchaseRepository. This is a
 * different method from AppModule2.createPurchaseRepository, which returns a ReceiptRepository.
 */
public final class PurchaseRepositoryFactory implements c_2<RentalRepository> {
    private final ApiServiceModule module;
    private final a_2<PurchaseDataSource> purchaseSourceProvider;
    /**
     * This provider supplies the AppPreferences argument.
     */
    private final a_2<AppPreferences> purchaseListenerProvider;
    private final a_2<FeatureFlagDataSource> configProvider;

    public PurchaseRepositoryFactory(ApiServiceModule apiServiceModule, a_2<PurchaseDataSource> provider, a_2<AppPreferences> provider2, a_2<FeatureFlagDataSource> provider3) {
        module = apiServiceModule;
        purchaseSourceProvider = provider;
        purchaseListenerProvider = provider2;
        configProvider = provider3;
    }

    public static PurchaseRepositoryFactory create(ApiServiceModule module, a_2<PurchaseDataSource> purchaseSourceProvider, a_2<AppPreferences> purchaseListenerProvider, a_2<FeatureFlagDataSource> configProvider) {
        return new PurchaseRepositoryFactory(module, purchaseSourceProvider, purchaseListenerProvider, configProvider);
    }

    public static RentalRepository providePurchaseRepository(ApiServiceModule module, PurchaseDataSource receiptDataSource, AppPreferences appPreferences, FeatureFlagDataSource bootStrapRepository) {
        RentalRepository receiptRepository = module.createPurchaseRepository(receiptDataSource, appPreferences, bootStrapRepository);
        return (RentalRepository) b_2.d(receiptRepository);
    }

    @Override
    public RentalRepository get() {
        // Argument order must match createPurchaseRepository: purchase data source, then
        // preferences, then feature flags.
        return providePurchaseRepository(module, (PurchaseDataSource) purchaseSourceProvider.get(), (AppPreferences) purchaseListenerProvider.get(), (FeatureFlagDataSource) configProvider.get());
    }
}
