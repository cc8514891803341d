package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Reports when connection setup finishes and when the billing service connection is later lost.
 */
public interface BillingClientStateListener {

    /**
     * Called to notify that setup is complete.
     *
     * @param billingResult The billing result of setup.
     */
    public void onBillingSetupFinished(BillingResult billingResult);

    /**
     * Called to notify that connection to billing service was lost.
     */
    public void onBillingServiceDisconnected();
}
