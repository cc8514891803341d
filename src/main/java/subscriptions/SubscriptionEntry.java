package subscriptions;

/**
 * One plan on offer: its store product and the store's price for it ("" when the store has none).
 */
public final class SubscriptionEntry {

    private final Plan plan;

    public SubscriptionEntry(String sku, Object storePrice) {
        this.plan = new Plan(sku, storePrice == null ? "" : String.valueOf(storePrice));
    }

    public Plan plan() {
        return plan;
    }

    public static final class Plan {
        private final String sku;
        private final String price;

        Plan(String sku, String price) {
            this.sku = sku;
            this.price = price;
        }

        public String sku() {
            return sku;
        }

        public String price() {
            return price;
        }
    }
}
