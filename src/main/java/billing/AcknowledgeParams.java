package billing;

public final class AcknowledgeParams {

    /**
     * Returns the purchase token.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builder for {@link AcknowledgeParams} instances. */
    public static final class AcknowledgeParamsBuilder {

        private String purchaseToken;

        private AcknowledgeParamsBuilder() {}

        /** Sets the purchase token. */
        public AcknowledgeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Only a null token is rejected here; any non-null string passes, so the token's content
         * is not checked.
         */
        public AcknowledgeParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams params = new AcknowledgeParams();
            AcknowledgeParams.setPurchaseToken(params, purchaseToken);
            return params;
        }
    }

    /** Returns a builder to create an instance of {@link AcknowledgeParams}. */
    public static AcknowledgeParamsBuilder newBuilder() {
        return new AcknowledgeParamsBuilder();
    }

    /**
     * The constructor is private, so instances come only from build(), and build() never produces
     * one without a token.
     */
    private AcknowledgeParams() {}

    /** Private setter for purchaseToken */
    private static void setPurchaseToken(
            AcknowledgeParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }

    private String purchaseToken;
}
