package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives the result of an SKU details query together with the untyped list of details.
 */
public interface SkuDetailsResponseListener {

    /**
     * Called to notify that querying of SKU details finished.
     *
     * @param billingResult Response code of querying of SKU details.
     * @param skuDetailsList List of queried SKU details.
     */
    void onSkuDetailsResponse(BillingResult billingResult,
                              List skuDetailsList);
}
