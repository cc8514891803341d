/*
 * Turns the billing client's setup result into completion of BillingService's connection
 * Completable. OK and both ownership codes start product loading; any other code reports an error
 * and no purchases. The emitter completes in every case, so subscribers always continue.
 */
package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.vending.billing.IabResult
import billing.BillingClientStateListener
import io.reactivex.CompletableEmitter

internal class BillingStartListener(
    private val service: BillingService,
    private val emitter: CompletableEmitter
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingResponseCode.OK
            && billingResult.responseCode != BillingResponseCode.ITEM_ALREADY_OWNED
            && billingResult.responseCode != BillingResponseCode.ITEM_NOT_OWNED
        ) {
            service.onError(
                IabResult(
                    -1, "In-app purchases might not be available. " +
                            "Could not retrieve the details from the store"
                )
            )
            service.onPurchasesLoaded(null)
        } else {
            service.queryIapDetails(
                service.iapKeys
            )
        }
        emitter.onComplete()
    }

    /**
     * Disconnects are ignored here; a new connection is made only when launch finds the client not
     * ready.
     */
    override fun onBillingServiceDisconnected() {
    }


}
