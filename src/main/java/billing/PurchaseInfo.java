/*
 * Holds the details of one store purchase, set once in the constructor and not changed after.
 * These are the store, the subscription with its token, signature and receipt fields, the buyer's
 * user id, and the price with its currency. The constructor stores each argument as given and
 * checks none of them.
 */
package billing;

/**
 * One store purchase, as the receipt endpoints take it.
 */
public class PurchaseInfo {

    /**
     * The store the purchase was made in.
     */
    public enum Store {
        GOOGLE, AMAZON, SAMSUNG
    }

    private final Store store;
    private final String subscriptionId;
    private final String token;
    private final String signature;
    private final String receiptData;
    private final String receiptId;
    private final String userId;
    private final double price;
    public final String currency;

    /**
     * The arguments run in the order the fields are declared. Several neighbouring arguments are
     * plain strings, so callers must keep this order, because a swap would still compile.
     */
    public PurchaseInfo(Store store, String subscriptionId, String token, String signature,
                        String receiptData, String receiptId, String userId, double price,
                        String currency) {
        this.store = store;
        this.subscriptionId = subscriptionId;
        this.token = token;
        this.signature = signature;
        this.receiptData = receiptData;
        this.receiptId = receiptId;
        this.userId = userId;
        this.price = price;
        this.currency = currency;
    }

    public Store getStore() {
        return store;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The price has this getter, but the currency has none and is read from its public field.
     */
    public double getPrice() {
        return price;
    }
}
