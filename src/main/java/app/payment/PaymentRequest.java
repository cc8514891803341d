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
}
