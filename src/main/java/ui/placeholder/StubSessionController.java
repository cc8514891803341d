/*
 * A BillingController that performs no billing: the constructor ignores its arguments and each
 * override is empty, except loadPlan, which returns null.
 */
package ui.placeholder;

import billing.BillingController;

import payment.PaymentRequest;

import reactive.StreamSingle;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Billing controller whose operations do nothing.
 */
public class StubSessionController extends BillingController {
    /**
     * With no explicit super call, this constructor relies on BillingController having a
     * no-argument constructor.
     */
    public StubSessionController(Context ctx, List<String> currentEntitlements) {
    }

    @Override
    public StreamSingle loadPlan(String planId) {
        // Callers get null rather than a StreamSingle and must handle that.
        return null;
    }

    @Override
    public void startPurchase(Activity context, PaymentRequest paymentRequest, int onCompleteEvent) {
    }

    @Override
    public void handlePurchaseToken(String purchaseToken) {
    }

    @Override
    public void setHasSubscriptions(boolean hasSubscriptions) {
    }
}
