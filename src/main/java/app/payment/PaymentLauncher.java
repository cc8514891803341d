package app.payment;

import android.app.Activity;
import android.content.Context;

import app.billing.BillingCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's side of the store's billing: it finishes purchases once the server has their receipt.
 * The store here has no purchases of its own, so nothing is ever waiting to be finished.
 */
public final class PaymentLauncher {

    private static final PaymentLauncher INSTANCE = new PaymentLauncher();

    private static BillingCallback callback;
    private static final List<String> productIds = new ArrayList<>();

    private PaymentLauncher() {
    }

    public static PaymentLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Readies the store for the products on offer; nothing is asked of it until start().
     */
    public static void setup(Context context, String billingKey, List productIds) {
        PaymentLauncher.productIds.clear();
        PaymentLauncher.productIds.addAll(productIds);
    }

    public static void setCallback(BillingCallback billingCallback) {
        callback = billingCallback;
    }

    public static List<String> getProductIds() {
        return Collections.unmodifiableList(productIds);
    }

    /**
     * Asks the store for its plans and for a purchase to restore. The store here has neither, so
     * the callback hears of no plans and no purchase.
     */
    public static void start(String licenceKey, boolean restore) {
        if (callback != null) {
            callback.onPlansLoaded(Collections.emptyMap());
            callback.onPurchase(null);
        }
    }

    /**
     * Opens the store's purchase screen for the request. The store here sells nothing, so no
     * purchase follows and the callback hears nothing.
     */
    public static void launch(Activity activity, PaymentRequest request, int requestCode) {
    }

    /**
     * Finishes the store purchase with this token; the result says whether one was cleared.
     */
    public Completion process(String purchaseToken) {
        return new Completion(false);
    }

    /**
     * The outcome of finishing a purchase.
     */
    public static final class Completion {
        private final boolean cleared;

        Completion(boolean cleared) {
            this.cleared = cleared;
        }

        public Observable<Boolean> asObservable() {
            return Observable.just(cleared);
        }
    }
}
