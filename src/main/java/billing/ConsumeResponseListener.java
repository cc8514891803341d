package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the outcome of a consume call together with the token it applied to.
 */
public interface ConsumeResponseListener {
    /**
     * Called to notify that consumption has finished.
     *
     * @param billingResult Result of the consumption operation.
     * @param purchaseToken Purchase token which was consumed.
     */
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
