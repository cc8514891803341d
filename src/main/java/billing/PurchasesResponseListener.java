package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives the result of a purchases query together with the untyped purchase list.
 */
public interface PurchasesResponseListener {
    /**
     * Called with the result of a purchases query.
     *
     * @param billingResult Result of the query.
     * @param purchases       Purchases.
     */
    void onPurchasesResponse(BillingResult billingResult, List purchases);
}
