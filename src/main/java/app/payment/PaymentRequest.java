package app.payment;

/**
 * A purchase to start in the store: the store product of the chosen plan.
 */
public class PaymentRequest {

    private final String productId;

    public PaymentRequest(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The account the purchase is for; none is given, so the store gets no account ids.
     */
    public String getAccountId() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getProfileId() {
        return null;
    }
}
