package app.models;

/**
 * The store product a plan is bought as.
 */
public class PlanProduct {

    private final String productId;

    public PlanProduct(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
