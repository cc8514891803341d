/*
 * Wraps the Play billing client as a BillingBase: it connects, loads product details and the
 * user's existing purchases, starts purchase flows, and settles purchases by consuming or
 * acknowledging them. Connecting goes through billingObservable, whose listener calls
 * queryIapDetails on a usable setup result. That runs two detail queries, then two purchase
 * queries once both have answered, and finally reports mapped ProductInfo values through
 * onProductDetailsLoaded and onPurchasesLoaded. productDetailsMap and the cached purchase lists
 * are shared by launch, onPurchasesUpdated and consume, so those calls only find products after
 * loading has finished.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.vending.billing.IabResult
import payments.BillingBase
import payments.ProductInfo
import billing.AcknowledgeParams
import billing.ConsumeParams
import billing.ProductTypeParams
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import app.payment.PaymentRequest

/**
 * Also acts as the client's PurchasesUpdatedListener, so flows started by launch report back to
 * onPurchasesUpdated.
 */
class BillingService(context: Context, val iapKeys: List<String>) : BillingBase(),
    PurchasesUpdatedListener {

    companion object {
        // log tags are cut to 23 characters
        private fun tagFor(obj: Any): String {
            val simpleName = obj.javaClass.simpleName
            // For example, a 30-character class name keeps only its first 23 characters, and
            // shorter names pass through unchanged.
            if (simpleName.length <= 23) {
                return simpleName
            }
            return simpleName.substring(0, 23)
        }
    }

    /**
     * Holds the connection subscriptions; launch uses clear rather than dispose, which keeps the
     * container usable for the next add.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built with this object as listener and pending purchases enabled; nothing connects until
     * billingObservable is subscribed.
     */
    private var billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()
    /**
     * Keyed by product id and replaced as a whole once both detail queries of a round have
     * answered; until then it is empty, so launch does nothing for any product.
     */
    private var productDetailsMap: Map<String, ProductDetails> = emptyMap()
    /**
     * Off by default and switched only through setLoggingEnabled.
     */
    private var loggingEnabled = false

    private fun logDebug(message: String) {
        if (loggingEnabled) {
            Log.d(tagFor(this), message)
        }
    }

    /**
     * Success here only logs; the actual loading is started by BillingStartListener once setup
     * finishes.
     */
    private fun initialize() {
        logDebug("initializing BillingService, skuList: $iapKeys")
        disposables.add(
            billingObservable.subscribe(
                { onServiceConnected() },
                ::onInitError
            )
        )
    }

    private fun onInitError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onServiceConnected() {
        logDebug("BillingService initialized!")
    }

    /**
     * Cold: each subscription calls startConnection again with a fresh listener, and it completes
     * when setup finishes whatever the response code, so onInitError only sees exceptions thrown
     * inside create.
     */
    private val billingObservable: Completable = Completable.create { emitter ->
        billingClient.startConnection(
            BillingStartListener(
                this,
                emitter
            )
        )
    }

    override fun launch(activity: Activity, receiptMetadata: PaymentRequest, requestCode: Int) {
        // A product id missing from the loaded details ends the call without launching or
        // reporting anything.
        val details = productDetailsMap[receiptMetadata.productId] ?: return
        if (billingClient.isReady) {
            launchBillingFlow(activity, details, receiptMetadata)
        } else {
            // Disposes earlier connection subscriptions, the initial one included, before starting
            // a new connection.
            disposables.clear()
            // A reconnect also re-runs the whole loading chain through the start listener, and the
            // flow is launched on completion even when setup did not succeed, because the listener
            // always completes.
            disposables.add(
                billingObservable.subscribe(
                    { reconnectAndLaunchFlow(activity, details, receiptMetadata) },
                    ::logReconnectError
                )
            )
        }
    }

    private fun reconnectAndLaunchFlow(
        activity: Activity,
        details: ProductDetails,
        receiptInfo: PaymentRequest
    ) {
        logDebug("BillingService re-initialized!")
        launchBillingFlow(activity, details, receiptInfo)
    }

    private fun logReconnectError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        logDebug(
            "onPurchasesUpdated: $purchases, billingResult: ${billingResult.responseCode}, message:${billingResult.debugMessage}"
        )

        // Only OK is handled; every other code, a user cancel included, goes to onPurchaseFailed.
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Only the first purchase in the list is turned into a ProductInfo; a null or
                // empty list does nothing.
                purchases?.firstOrNull()?.let { purchase ->
                    val receiptInfo = ProductInfo(
                        ProductInfo.Source.GOOGLE,
                        purchase.orderId,
                        purchase.products[0],
                        purchase.purchaseToken,
                        "",
                        "",
                        purchase.originalJson,
                        purchase.signature
                    )

                    // Price data from the cached details is copied in only when the product's
                    // details have been loaded.
                    productDetailsMap[purchase.products.first()]?.toProductInfo()
                        ?.let { productInfo ->
                            receiptInfo.priceDetails = productInfo.priceDetails
                            receiptInfo.offerDetails = productInfo.offerDetails
                            receiptInfo.setPrice(productInfo.price)
                        }
                    addPurchase(receiptInfo)
                    // Appended to the in-app cache so that consume can find it by token; when that
                    // list is not loaded yet this does nothing.
                    inAppPurchases?.add(purchase)
                }
            }

            else -> onPurchaseFailed()
        }
    }

    override fun consume(purchaseToken: String): Single<Boolean> {
        // Both caches are searched by token; if the subscription cache is still null the whole
        // lookup yields null.
        val purchase =
            (subPurchases?.plus(inAppPurchases ?: emptyList()))?.firstOrNull {
                it.purchaseToken == purchaseToken
            }

        // A purchase that is not found or already acknowledged resolves to true at once, with no
        // client call.
        if (purchase != null && !purchase.isAcknowledged) {
            // Products found among the in-app details are consumed; everything else is
            // acknowledged.
            if (inAppProductDetails?.map { it.productId }
                    ?.contains(purchase.products.first()) == true) {
                // Single.create defers the client call until subscription, and each subscription
                // makes a new call.
                return Single.create<Boolean> { emitter ->
                    consumePurchase(
                        purchaseToken,
                        emitter
                    )
                }
            } else {
                return Single.create<Boolean> { emitter ->
                    acknowledgePurchase(
                        purchaseToken,
                        emitter
                    )
                }
            }

        } else {
            return Single.just(true)
        }
    }

    private fun consumePurchase(purchaseToken: String, emitter: SingleEmitter<Boolean>) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // The Single is resolved from the client callback: OK gives true, any other code an error.
        billingClient.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(true)
            } else {
                emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
            }
        }
    }

    private fun acknowledgePurchase(purchaseToken: String, emitter: SingleEmitter<Boolean>) {
        val params = AcknowledgeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(true)
            } else {
                emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
            }
        }
    }

    /**
     * Base teardown runs first, then subscriptions are dropped, then the client connection is
     * ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        billingClient.endConnection()
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    /**
     * The argument is not used; the keys given to the constructor drive the queries.
     */
    override fun initialize(skuList: String) {
        initialize()
    }


    /* ################# Purchase CallBacks ###################### */

    private var subProductDetails: List<ProductDetails>? = null
    private var inAppProductDetails: List<ProductDetails>? = null
    /**
     * Each id is sent in both a SUBS and an INAPP request, and each request answers only for
     * products of its type. Setting both detail lists to null makes queryPurchases wait for both
     * callbacks of this round.
     */
    internal fun queryIapDetails(iaps: List<String>) {
        logDebug("Query IAP details for $iaps")
        subProductDetails = null
        inAppProductDetails = null
        val subParams = iaps.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(ProductType.SUBS)
                .build()
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(subParams)
                .build()
        ) { billingResult, productDetailsList ->
            logDebug("QueryPriceSub result, statusCode: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
            // Kept for the combined status check in onQueryComplete.
            subscriptionResult = billingResult
            subProductDetails = productDetailsList
            queryPurchases()
        }
        val iapParams = iaps.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(ProductType.INAPP)
                .build()
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(iapParams)
                .build()
        ) { billingResult, productDetailList ->
            logDebug("QueryPriceIap result, statusCode: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
            queryResult = billingResult
            inAppProductDetails = productDetailList
            queryPurchases()
        }
    }

    private var subscriptionResult: BillingResult? = null
    private var queryResult: BillingResult? = null
    private var subPurchases: MutableList<Purchase>? = null
    private var inAppPurchases: MutableList<Purchase>? = null
    private var subPurchasesResult: BillingResult? = null
    private var inAppPurchasesResult: BillingResult? = null
    /**
     * Called from both detail callbacks; the first call returns early because the other list is
     * still null.
     */
    private fun queryPurchases() {
        if (subProductDetails == null || inAppProductDetails == null) return
        val subProds = subProductDetails ?: emptyList()
        val inAppProds = inAppProductDetails ?: emptyList()
        // In-app details come first, so for an id present in both lists associateBy keeps the
        // subscription entry.
        val allProds = inAppProds + subProds
        productDetailsMap = allProds.associateBy {
            it.productId
        }
        // Products with subscription offers go through toProductInfo; the rest are built from the
        // one-time offer, with empty text and zero micros when there is none.
        onProductDetailsLoaded(allProds.associate { details ->
            if (!details.subscriptionOfferDetails.isNullOrEmpty()) {
                details.productId to details.toProductInfo()
            } else {
                val oneTimeOffer = details.oneTimePurchaseOfferDetails
                details.productId to ProductInfo(
                    oneTimeOffer?.formattedPrice ?: "",
                    oneTimeOffer?.priceCurrencyCode ?: "",
                    oneTimeOffer?.priceAmountMicros ?: 0L
                )
            }
        })

        logDebug("Got SKU details for $allProds")

        // Reset so that onQueryComplete waits for both purchase queries of this round.
        subPurchases = null
        inAppPurchases = null
        // query both subscription and in-app purchases
        billingClient.queryPurchasesAsync(
            ProductTypeParams.newBuilder().setProductType(ProductType.SUBS).build()
        ) { result, purchases -> onSubPurchasesResult(result, purchases) }
        billingClient.queryPurchasesAsync(
            ProductTypeParams.newBuilder().setProductType(ProductType.INAPP).build()
        ) { result, purchases -> onInAppPurchasesResult(result, purchases) }
    }

    private fun onSubPurchasesResult(
        result: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        subPurchasesResult = result
        subPurchases = purchases
        onQueryComplete()
    }

    private fun onInAppPurchasesResult(
        result: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        inAppPurchasesResult = result
        inAppPurchases = purchases
        onQueryComplete()
    }

    /**
     * Runs after each purchase query. The error is reported only once all four results are present
     * and at least one is not OK, and reporting it does not stop the purchase mapping below.
     */
    private fun onQueryComplete() {
        if (subscriptionResult != null
            && subPurchasesResult != null
            && inAppPurchasesResult != null
            && queryResult != null
            && (subscriptionResult?.responseCode != BillingResponseCode.OK
                    || subPurchasesResult?.responseCode != BillingResponseCode.OK
                    || inAppPurchasesResult?.responseCode != BillingResponseCode.OK
                    || queryResult?.responseCode != BillingResponseCode.OK)
        ) {
            onError(
                IabResult(
                    -1, "In-app purchases might not be available. " +
                            "Could not retrieve the details from the store"
                )
            )
        }

        // Returns until both purchase lists have arrived.
        val subPurchases = subPurchases ?: return
        val inAppPurchases = inAppPurchases ?: return

        val userPurchases = subPurchases + inAppPurchases

        logDebug("Purchases queried, user has the following purchases: $userPurchases")

        // No purchases reports null; otherwise only the first entry is reported, with
        // subscriptions ahead of in-app items.
        if (userPurchases.isEmpty()) {
            onPurchasesLoaded(null)
        } else {
            val previousSubPurchases = onSubPurchasesResult(subPurchases)
            val previousIAPPurchases = onInAppPurchasesResult(inAppPurchases)
            val purchases = previousSubPurchases + previousIAPPurchases
            onPurchasesLoaded(purchases.firstOrNull())
        }
    }

    /**
     * Tags each subscription purchase as "subscription" and copies price details from the loaded
     * product details.
     */
    private fun onSubPurchasesResult(purchases: List<Purchase>): List<ProductInfo> {
        val mappedPurchases = purchases.map {
            ProductInfo(
                ProductInfo.Source.GOOGLE,
                it.orderId,
                it.products[0],
                it.purchaseToken,
                "",
                "",
                it.originalJson,
                it.signature
            ).apply {
                logDebug(it.accountIdentifiers?.obfuscatedProfileId ?: "")
                setType("subscription")
                productDetailsMap[it.products.first()]?.toProductInfo()?.let { productInfo ->
                    priceDetails = productInfo.priceDetails
                    setPrice(
                        productInfo.price
                    )
                }

                // Reads back the value launchBillingFlow writes: "u1||p9" gives user u1 and
                // profile p9, "||p9" gives a null user, and "a||b||c" has three tokens and is
                // ignored.
                it.accountIdentifiers?.obfuscatedProfileId?.split("||")
                    ?.let { tokens ->
                        if (tokens.size != 2) return@let
                        setUserId(tokens[0].ifBlank { null })
                        setProfileId(tokens[1].ifBlank { null })
                    }
            }
        }
        return mappedPurchases
    }

    /**
     * Same mapping as for subscriptions, but tagged "ondemand".
     */
    private fun onInAppPurchasesResult(purchases: List<Purchase>): List<ProductInfo> {
        val mappedPurchases = purchases.map {
            ProductInfo(
                ProductInfo.Source.GOOGLE,
                it.orderId,
                it.products[0],
                it.purchaseToken,
                "",
                "",
                it.originalJson,
                it.signature
            ).apply {
                logDebug(it.accountIdentifiers?.obfuscatedProfileId ?: "")
                setType("ondemand")
                productDetailsMap[it.products.first()]?.toProductInfo()?.let { productInfo ->
                    priceDetails = productInfo.priceDetails
                    setPrice(
                        productInfo.price
                    )
                }
                it.accountIdentifiers?.obfuscatedProfileId?.split("||")
                    ?.let { tokens ->
                        if (tokens.size != 2) return@let
                        setUserId(tokens[0].ifBlank { null })
                        setProfileId(tokens[1].ifBlank { null })
                    }
            }
        }
        return mappedPurchases
    }

    /* ####################### Data ########################### */

    private fun ProductDetails.toProductInfo(): ProductInfo {
        // Only the first subscription offer is read.
        var price = ""
        var priceAmountMicros = 0L
        var currencyCode = ""
        var billingPeriod = ""
        var currencyCodePhase2 = ""
        var pricePhase2 = 0L
        var billingPhase2 = ""
        val offer = this.subscriptionOfferDetails?.get(0)
        if (offer != null) {
            val phases = offer.pricingPhases.pricingPhaseList
            if (phases.isNotEmpty()) {
                price = phases[0].formattedPrice
                // With two phases, say a P1W trial at 0 micros and then P1M at 4990000, the main
                // fields get P1M and 4990000 and the phase-2 fields get the trial's values. The
                // formatted price stays the first phase's text.
                if (phases.size > 1) {
                    currencyCodePhase2 = phases[0].priceCurrencyCode
                    pricePhase2 = phases[0].priceAmountMicros
                    billingPhase2 = phases[0].billingPeriod
                    currencyCode = phases[1].priceCurrencyCode
                    priceAmountMicros = phases[1].priceAmountMicros
                    billingPeriod = phases[1].billingPeriod
                } else {
                    currencyCode = phases[0].priceCurrencyCode
                    priceAmountMicros = phases[0].priceAmountMicros
                    billingPeriod = phases[0].billingPeriod
                }
            }
        }
        // A one-time offer overrides price, amount and currency, while the billing period fields
        // keep whatever the subscription branch set.
        val oneTimeOffer = this.oneTimePurchaseOfferDetails
        if (oneTimeOffer != null) {
            price = oneTimeOffer.formattedPrice
            priceAmountMicros = oneTimeOffer.priceAmountMicros
            currencyCode = oneTimeOffer.priceCurrencyCode
        }
        return ProductInfo(
            price,
            currencyCode,
            priceAmountMicros,
            billingPeriod,
            currencyCodePhase2,
            pricePhase2,
            billingPhase2
        )
    }

    /* ###################### Activity ####################### */

    private fun launchBillingFlow(
        activity: Activity,
        details: ProductDetails,
        receiptInfo: PaymentRequest
    ) {
        val productDetailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
        // Subscription flows need an offer token, and the first offer's token is used.
        if (details.productType == ProductType.SUBS) {
            productDetailsParams.setOfferToken(details.subscriptionOfferDetails?.get(0)?.offerToken ?: "")
        }
        val params = listOf(productDetailsParams.build())
        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(params)
                .apply {
                    // the identifiers are only attached when an account id is given
                    if (receiptInfo.accountId
                            .isNullOrEmpty()
                    ) return@apply
                    setObfuscatedAccountId(
                        receiptInfo.accountId
                    )
                    // Joins user and profile with "||" so the mapping functions can split them
                    // apart again; a null side becomes empty, e.g. a null user with profile p9
                    // gives "||p9".
                    setObfuscatedProfileId(
                        (receiptInfo
                            .userId ?: "") + "||" + (receiptInfo
                            .profileId ?: "")
                    )
                }
                .build()
        )
    }

}
