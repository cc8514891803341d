package payments;

import android.app.Activity;

import app.billing.BillingCallback;
import app.payment.PaymentRequest;

import com.android.vending.billing.IabResult;

import io.reactivex.Single;

import java.util.Map;

/**
 * The store's billing as the app drives it: launch a purchase, finish (consume) one, and hear of
 * the store's products, its purchases and its errors through the callback.
 */
public abstract class BillingBase {

    private BillingCallback callback;

    public void setCallback(BillingCallback callback) {
        this.callback = callback;
    }

    public abstract void launch(Activity activity, PaymentRequest receiptMetadata, int requestCode);

    public abstract Single<Boolean> consume(String purchaseToken);

    public abstract void setLoggingEnabled(boolean enabled);

    public abstract void initialize(String skuList);

    public void onDestroy() {
    }

    /**
     * A purchase the user has just made.
     */
    public void addPurchase(ProductInfo purchase) {
        if (callback != null) {
            callback.onPurchase(purchase.toPurchaseInfo());
        }
    }

    /**
     * The purchase the store holds for this user; null when it holds none.
     */
    public void onPurchasesLoaded(ProductInfo purchase) {
        if (callback != null) {
            callback.onPurchase(purchase != null ? purchase.toPurchaseInfo() : null);
        }
    }

    /**
     * The store's details of its products, by product id.
     */
    public void onProductDetailsLoaded(Map<String, ProductInfo> products) {
        if (callback != null) {
            callback.onPlansLoaded(products);
        }
    }

    public void onError(IabResult result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    /**
     * The purchase flow ended without a purchase (cancelled or refused): no purchase.
     */
    public void onPurchaseFailed() {
        if (callback != null) {
            callback.onPurchase(null);
        }
    }
}
