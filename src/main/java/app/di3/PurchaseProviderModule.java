/*
 * Static helper that forwards five dependencies, in the same order, to
 * AppModule2.createPurchaseRepository and returns the ReceiptRepository it builds.
 */
package app.di3;

import dagger.internal.Factory;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import app.helpers.StringResources;

import app.playback.ReceiptRepository;

import dagger.internal.Preconditions;

public abstract class PurchaseProviderModule implements Factory {
    public static ReceiptRepository providePurchase(AppModule2 repositoryModule, PurchaseDataSource purchaseDataSource, StringResources stringResources, FeatureFlagDataSource featureFlagDataSource, UserSettingsDataSource userSettingsDataSource, AppPreferences appPreferences) {
        // The call is positional, so the argument order must match createPurchaseRepository; the
        // null check throws a NullPointerException if the module returns no repository.
        return (ReceiptRepository) Preconditions.checkNotNullFromProvides(repositoryModule.createPurchaseRepository(purchaseDataSource, stringResources, featureFlagDataSource, userSettingsDataSource, appPreferences));
    }
}
