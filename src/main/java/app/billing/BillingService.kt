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
import receipt.PaymentRequest

class BillingService(context: Context, val iapKeys: List<String>) : BillingBase(),
    j2.i_2 {

    companion object {
        // log tags are cut to 23 characters
        private fun tagFor(obj: Any): String {
            val simpleName = obj.javaClass.simpleName
            // A name of exactly 23 characters is returned unchanged.
            if (simpleName.length <= 23) {
                return simpleName
            }
            return simpleName.substring(0, 23)
        }
    }

    private val disposables = T7.a_2()
    private var billingClient = BillingClient.newBuilder(context)
        .b()
        .setListener(this)
        .build()
    private var productDetailsMap: Map<String, ProductDetails> = emptyMap()
    private var loggingEnabled = false

    private fun logDebug(message: String) {
        if (loggingEnabled) {
            Log.d(tagFor(this), message)
        }
    }

    private fun initialize() {
        logDebug("initializing BillingService, skuList: $iapKeys")
        disposables.a(
            billingObservable.d(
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

    private val billingObservable: Q7.b_2 = Q7.b_2.c { emitter ->
        billingClient.startConnection(
            BillingStartListener(
                this,
                emitter
            )
        )
    }

    override fun launch(activity: Activity, receiptMetadata: PaymentRequest, requestCode: Int) {
        // An id with no loaded details ends here without any flow or callback, for example before
        // the detail queries have answered.
        val details = productDetailsMap[receiptMetadata.productId] ?: return
        if (billingClient.isReady) {
            launchBillingFlow(activity, details, receiptMetadata)
        } else {
            // Earlier subscriptions are dropped so that a previous pending connection cannot
            // launch a second flow.
            disposables.d()
            disposables.a(
                billingObservable.d(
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

    override fun a(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        logDebug(
            "onPurchasesUpdated: $purchases, billingResult: ${billingResult.responseCode}, message:${billingResult.debugMessage}"
        )

        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Only the first purchase in the update is recorded.
                purchases?.firstOrNull()?.let { purchase ->
                    val receiptInfo = ProductInfo(
                        ProductInfo.Source.GOOGLE,
                        purchase.c(),
                        purchase.products[0],
                        purchase.purchaseToken,
                        "",
                        "",
                        purchase.b(),
                        purchase.f()
                    )

                    // Price data is copied only when details for the product were loaded.
                    // Otherwise the purchase is added without it.
                    productDetailsMap[purchase.products.first()]?.toProductInfo()
                        ?.let { productInfo ->
                            receiptInfo.priceDetails = productInfo.priceDetails
                            receiptInfo.offerDetails = productInfo.offerDetails
                            receiptInfo.setPrice(productInfo.price)
                        }
                    addPurchase(receiptInfo)
                    // Nothing is added while inAppPurchases is still null, before the first
                    // purchase query has answered.
                    inAppPurchases?.add(purchase)
                }
            }

            else -> onPurchaseFailed()
        }
    }

    override fun consume(purchaseToken: String): Q7.v_2<Boolean> {
        // Both lists are searched. If no purchase matches the token, or subPurchases is null, the
        // result is true at once without a store call.
        val purchase =
            (subPurchases?.plus(inAppPurchases ?: emptyList()))?.firstOrNull {
                it.purchaseToken == purchaseToken
            }

        if (purchase != null && !purchase.g()) {
            // Products listed among the in-app details are consumed, and every other purchase is
            // acknowledged.
            if (inAppProductDetails?.map { it.productId }
                    ?.contains(purchase.products.first()) == true) {
                return Q7.v_2.d<Boolean> { emitter ->
                    consumePurchase(
                        purchaseToken,
                        emitter
                    )
                }
            } else {
                return Q7.v_2.d<Boolean> { emitter ->
                    acknowledgePurchase(
                        purchaseToken,
                        emitter
                    )
                }
            }

        } else {
            return Q7.v_2.i(true)
        }
    }

    private fun consumePurchase(purchaseToken: String, emitter: Q7.w_2<Boolean>) {
        val params = j2.d_2.b().b(purchaseToken).a()
        // Completes the single with true only on OK. Any other code becomes an error.
        billingClient.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(true)
            } else {
                emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
            }
        }
    }

    private fun acknowledgePurchase(purchaseToken: String, emitter: Q7.w_2<Boolean>) {
        val params = j2.a_2.b().b(purchaseToken).a()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(true)
            } else {
                emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are disposed before the connection ends, so a pending connect does not
        // deliver into a closed service.
        disposables.d()
        billingClient.endConnection()
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    override fun initialize(skuList: String) {
        initialize()
    }


    /* ################# Purchase CallBacks ###################### */

    private var subProductDetails: List<ProductDetails>? = null
    private var inAppProductDetails: List<ProductDetails>? = null
    internal fun queryIapDetails(iaps: List<String>) {
        logDebug("Query IAP details for $iaps")
        // Cleared first so queryPurchases waits for both fresh answers instead of taking an older
        // list.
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
            // Kept for onQueryComplete, which checks every stored result code.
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
            // Kept for onQueryComplete alongside the three other results.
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
    private fun queryPurchases() {
        // Both detail callbacks call this, and only the later one gets past this check. The reset
        // in queryIapDetails keeps earlier results from satisfying it.
        if (subProductDetails == null || inAppProductDetails == null) return
        val subProds = subProductDetails ?: emptyList()
        val inAppProds = inAppProductDetails ?: emptyList()
        val allProds = inAppProds + subProds
        // If a product id appears in both lists, associateBy keeps the later entry, so the
        // subscription details win.
        productDetailsMap = allProds.associateBy {
            it.productId
        }
        // Products with subscription offers use the full mapping. Others use only the one-time
        // offer, falling back to "", "" and 0 when it is absent.
        onProductDetailsLoaded(allProds.associate { details ->
            if (!details.subscriptionOfferDetails.isNullOrEmpty()) {
                details.productId to details.toProductInfo()
            } else {
                val oneTimeOffer = details.oneTimePurchaseOfferDetails
                details.productId to ProductInfo(
                    oneTimeOffer?.c() ?: "",
                    oneTimeOffer?.a() ?: "",
                    oneTimeOffer?.priceAmountMicros ?: 0L
                )
            }
        })

        logDebug("Got SKU details for $allProds")

        // Reset so onQueryComplete waits for both purchase queries of this round.
        subPurchases = null
        inAppPurchases = null
        // query both subscription and in-app purchases
        billingClient.queryPurchasesAsync(
            j2.j_2.a().b(ProductType.SUBS).a()
        ) { result, purchases -> onSubPurchasesResult(result, purchases) }
        billingClient.queryPurchasesAsync(
            j2.j_2.a().b(ProductType.INAPP).a()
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

    private fun onQueryComplete() {
        // An error is raised only when all four store results have arrived and at least one is not
        // OK. Until then a failure stays silent.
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

        // Returns until both purchase lists have come back. The error check above runs whichever
        // call this is.
        val subPurchases = subPurchases ?: return
        val inAppPurchases = inAppPurchases ?: return

        val userPurchases = subPurchases + inAppPurchases

        logDebug("Purchases queried, user has the following purchases: $userPurchases")

        // Only one purchase is reported: the first of the subscriptions, or the first in-app
        // purchase when there are no subscriptions. With none at all, null is passed.
        if (userPurchases.isEmpty()) {
            onPurchasesLoaded(null)
        } else {
            val previousSubPurchases = onSubPurchasesResult(subPurchases)
            val previousIAPPurchases = onInAppPurchasesResult(inAppPurchases)
            val purchases = previousSubPurchases + previousIAPPurchases
            onPurchasesLoaded(purchases.firstOrNull())
        }
    }

    private fun onSubPurchasesResult(purchases: List<Purchase>): List<ProductInfo> {
        val mappedPurchases = purchases.map {
            ProductInfo(
                ProductInfo.Source.GOOGLE,
                it.c(),
                it.products[0],
                it.purchaseToken,
                "",
                "",
                it.b(),
                it.f()
            ).apply {
                logDebug(it.accountIdentifiers?.a() ?: "")
                setType("subscription")
                productDetailsMap[it.products.first()]?.toProductInfo()?.let { productInfo ->
                    priceDetails = productInfo.priceDetails
                    setPrice(
                        productInfo.price
                    )
                }

                // A split needs exactly two parts, and a blank part becomes null. "u1||" gives
                // userId u1 and no profileId, while "a||b||c" sets neither. launchBillingFlow
                // joins the two ids with the same separator.
                it.accountIdentifiers?.a()?.split("||")
                    ?.let { tokens ->
                        if (tokens.size != 2) return@let
                        setUserId(tokens[0].ifBlank { null })
                        setProfileId(tokens[1].ifBlank { null })
                    }
            }
        }
        return mappedPurchases
    }

    private fun onInAppPurchasesResult(purchases: List<Purchase>): List<ProductInfo> {
        val mappedPurchases = purchases.map {
            ProductInfo(
                ProductInfo.Source.GOOGLE,
                it.c(),
                it.products[0],
                it.purchaseToken,
                "",
                "",
                it.b(),
                it.f()
            ).apply {
                logDebug(it.accountIdentifiers?.a() ?: "")
                setType("ondemand")
                productDetailsMap[it.products.first()]?.toProductInfo()?.let { productInfo ->
                    priceDetails = productInfo.priceDetails
                    setPrice(
                        productInfo.price
                    )
                }
                // Same two-part rule as for subscriptions: "||p1" gives no userId and profileId
                // p1.
                it.accountIdentifiers?.a()?.split("||")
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
        var price = ""
        var priceAmountMicros = 0L
        var currencyCode = ""
        var billingPeriod = ""
        var currencyCodePhase2 = ""
        var pricePhase2 = 0L
        var billingPhase2 = ""
        // Only the first subscription offer is read. The price text always comes from phase 0.
        // With two or more phases, phase 0 fills the Phase2 fields and phase 1 the main ones.
        val offer = this.subscriptionOfferDetails?.get(0)
        if (offer != null) {
            val phases = offer.pricingPhases.pricingPhaseList
            if (phases.isNotEmpty()) {
                price = phases[0].d()
                if (phases.size > 1) {
                    currencyCodePhase2 = phases[0].b()
                    pricePhase2 = phases[0].priceAmountMicros
                    billingPhase2 = phases[0].a()
                    currencyCode = phases[1].b()
                    priceAmountMicros = phases[1].priceAmountMicros
                    billingPeriod = phases[1].a()
                } else {
                    currencyCode = phases[0].b()
                    priceAmountMicros = phases[0].priceAmountMicros
                    billingPeriod = phases[0].a()
                }
            }
        }
        val oneTimeOffer = this.oneTimePurchaseOfferDetails
        // A one-time offer overrides price, amount and currency set above. Amounts are in micros,
        // so 1990000 stands for 1.99.
        if (oneTimeOffer != null) {
            price = oneTimeOffer.c()
            priceAmountMicros = oneTimeOffer.priceAmountMicros
            currencyCode = oneTimeOffer.a()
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
        if (details.productType == ProductType.SUBS) {
            // Subscriptions take the token of their first offer, or an empty string when they have
            // none. Other product types send no token.
            productDetailsParams.setOfferToken(details.subscriptionOfferDetails?.get(0)?.a() ?: "")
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
                    b(
                        receiptInfo.accountId
                    )
                    // Null ids become empty strings, so userId "u1" with no profileId yields
                    // "u1||". That still splits back into exactly two parts.
                    c(
                        (receiptInfo
                            .userId ?: "") + "||" + (receiptInfo
                            .profileId ?: "")
                    )
                }
                .build()
        )
    }

}
