package billing;

public final class ConsumeParams {

    /**
     * Returns the purchase token.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builder for {@link ConsumeParams} instances. */
    public static final class ConsumeParamsBuilder {

        private String purchaseToken;

        private ConsumeParamsBuilder() {}

        /** Sets the purchase token. */
        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Only a null token is rejected here; any non-null string passes, so the token's content
         * is not checked.
         */
        public ConsumeParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            ConsumeParams.setPurchaseToken(consumeParams, purchaseToken);
            return consumeParams;
        }
    }

    /** Returns a builder to create an instance of {@link ConsumeParams}. */
    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    /**
     * The constructor is private, so instances come only from build(), and build() never produces
     * one without a token.
     */
    private ConsumeParams() {}

    /** Private setter for purchaseToken */
    private static void setPurchaseToken(
            ConsumeParams consumeParams, String purchaseToken) {
        consumeParams.purchaseToken = purchaseToken;
    }

    private String purchaseToken;
}
