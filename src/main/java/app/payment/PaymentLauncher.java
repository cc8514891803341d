package app.payment;

import android.app.Activity;
import android.content.Context;

import app.billing.BillingCallback;
import app.billing.BillingService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's side of the store's billing: it hands the store's work to the billing service and
 * finishes purchases once the server has their receipt.
 */
public final class PaymentLauncher {

    private static final PaymentLauncher INSTANCE = new PaymentLauncher();

    private static BillingCallback callback;
    private static BillingService billing;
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
        billing = new BillingService(context, PaymentLauncher.productIds);
    }

    /**
     * The callback hears of the store's plans, purchases and errors from now on.
     */
    public static void setCallback(BillingCallback billingCallback) {
        callback = billingCallback;
        if (billing != null) {
            billing.setCallback(billingCallback);
        }
    }

    public static List<String> getProductIds() {
        return Collections.unmodifiableList(productIds);
    }

    /**
     * Asks the store for its plans and for a purchase to restore; the callback hears of both.
     */
    public static void start(String licenceKey, boolean restore) {
        billing.initialize(licenceKey);
    }

    /**
     * Opens the store's purchase screen for the request; the callback hears of the purchase, or
     * of none. Before setup() there is no store to open.
     */
    public static void launch(Activity activity, PaymentRequest request, int requestCode) {
        if (billing != null) {
            billing.launch(activity, request, requestCode);
        }
    }

    /**
     * Finishes the store purchase with this token; the result says whether one was cleared.
     */
    public Completion process(String purchaseToken) {
        return new Completion(billing.consume(purchaseToken).toObservable());
    }

    /**
     * The outcome of finishing a purchase.
     */
    public static final class Completion {
        private final Observable<Boolean> cleared;

        Completion(Observable<Boolean> cleared) {
            this.cleared = cleared;
        }

        public Observable<Boolean> asObservable() {
            return cleared;
        }
    }
}
