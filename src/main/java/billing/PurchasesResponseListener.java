package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the result of a purchases query together with the purchase list.
 */
public interface PurchasesResponseListener {
    /**
     * Called with the result of a purchases query.
     *
     * @param billingResult Result of the query.
     * @param purchases       Purchases.
     */
    void onPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
