package app.billing;

import com.android.vending.billing.IabResult;

import java.util.Map;

import billing.PurchaseInfo;

/**
 * What the store's billing reports back: a purchase (null when there is none), the store's plans,
 * or an error.
 */
public abstract class BillingCallback {

    private PurchaseInfo lastPurchase;

    public void onPurchase(PurchaseInfo purchase) {
        lastPurchase = purchase;
    }

    public PurchaseInfo getLastPurchase() {
        return lastPurchase;
    }

    public abstract void onPlansLoaded(Map plans);

    public abstract void onError(IabResult result);
}
