package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives the result of a purchase history query; the untyped list holds the history records.
 */
public interface PurchaseHistoryResponseListener {
    /**
     * Called to notify that querying of purchase history finished.
     *
     * @param billingResult Response code of querying of purchase history.
     * @param purchaseHistory Purchases in the user's purchase history.
     */
    void onPurchaseHistoryResponse(
            BillingResult billingResult, List purchaseHistory);
}
