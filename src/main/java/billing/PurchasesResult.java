package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Pairs the billing result of a purchase query with the purchases it returned; the list reference
 * is stored as passed in.
 */
public final class PurchasesResult {

    /**
     * Returns the billing result associated with purchase retrieval.
     */
    public final BillingResult getBillingResult() {
        return billingResult;
    }

    /**
     * Returns the list of purchases.
     */
    public final List getPurchases() {
        return purchases;
    }

    private final List purchases;
    private final BillingResult billingResult;

    public PurchasesResult(BillingResult billingResult,
                           List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }
}
