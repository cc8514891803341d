package payments;

import billing.PurchaseInfo;

/**
 * A store product as the billing service reports it: a purchase (its order, token, JSON and
 * signature) or a product's price details, from the store's own answer.
 */
public class ProductInfo {

    /**
     * The store the purchase was made in.
     */
    public enum Source {
        GOOGLE
    }

    /**
     * The price the store asks: its text, currency and amount in micros.
     */
    public static class PriceDetails {
        public final String price;
        public final String currency;
        public final long priceAmountMicros;

        PriceDetails(String price, String currency, long priceAmountMicros) {
            this.price = price;
            this.currency = currency;
            this.priceAmountMicros = priceAmountMicros;
        }
    }

    /**
     * A subscription's billing period, and its introductory phase when it has one.
     */
    public static class OfferDetails {
        public final String billingPeriod;
        public final String currencyPhase2;
        public final long pricePhase2;
        public final String billingPhase2;

        OfferDetails(String billingPeriod, String currencyPhase2, long pricePhase2, String billingPhase2) {
            this.billingPeriod = billingPeriod;
            this.currencyPhase2 = currencyPhase2;
            this.pricePhase2 = pricePhase2;
            this.billingPhase2 = billingPhase2;
        }
    }

    private Source source;
    private String orderId;
    private String productId;
    private String purchaseToken;
    private String originalJson;
    private String signature;
    private String price = "";
    private String type;
    private String userId;
    private String profileId;
    private PriceDetails priceDetails;
    private OfferDetails offerDetails;

    /**
     * A purchase. The two unnamed texts the service passes ("") are not kept.
     */
    public ProductInfo(Source source, String orderId, String productId, String purchaseToken,
                       String developerPayload, String purchaseTime, String originalJson, String signature) {
        this.source = source;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public ProductInfo(String price, String currency, long priceAmountMicros) {
        this.price = price;
        this.priceDetails = new PriceDetails(price, currency, priceAmountMicros);
    }

    public ProductInfo(String price, String currency, long priceAmountMicros, String billingPeriod,
                       String currencyPhase2, long pricePhase2, String billingPhase2) {
        this(price, currency, priceAmountMicros);
        this.offerDetails = new OfferDetails(billingPeriod, currencyPhase2, pricePhase2, billingPhase2);
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public PriceDetails getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(PriceDetails priceDetails) {
        this.priceDetails = priceDetails;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public void setOfferDetails(OfferDetails offerDetails) {
        this.offerDetails = offerDetails;
    }

    /**
     * The purchase as the receipt endpoints take it; the price in units of the currency.
     */
    public PurchaseInfo toPurchaseInfo() {
        return new PurchaseInfo(PurchaseInfo.Store.GOOGLE, productId, purchaseToken, signature, originalJson,
                orderId, userId, priceDetails != null ? priceDetails.priceAmountMicros / 1e6 : 0,
                priceDetails != null ? priceDetails.currency : "");
    }
}
