package com.welmeren.common.data.datasources;

import android.content.res.Resources;

import com.welmeren.R;

/**
 * The app's feature switches, read from its bool resources.
 */
public class FeatureFlagDataSource {

    private final Resources resources;

    public FeatureFlagDataSource(Resources resources) {
        this.resources = resources;
    }

    public boolean isDownloadEnabled() {
        return resources.getBoolean(R.bool.download_enabled);
    }

    public boolean isNewAdsEnabled() {
        return resources.getBoolean(R.bool.new_ads_enabled);
    }

    public boolean isNewReceiptApiEnabled() {
        return resources.getBoolean(R.bool.new_receipt_api_enabled);
    }

    /**
     * With free access on, receipts are not checked and everyone gets a free subscription.
     */
    public boolean isFreeAccessEnabled() {
        return resources.getBoolean(R.bool.free_access_enabled);
    }

    public boolean isRentalsV3Enabled() {
        return resources.getBoolean(R.bool.rentals_v3_enabled);
    }
}
