package billing;

/**
 * Query parameter holding a product type; instances come only from the builder, whose build()
 * rejects null.
 */
public final class ProductTypeParams {

    /** Builder for {@link ProductTypeParams} objects. */
    public static class ProductTypeParamsBuilder {

        private String productType;

        private ProductTypeParamsBuilder() {}

        /**
         * Sets the product type to be used in the query.
         */
        public ProductTypeParamsBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /** Builds a {@link ProductTypeParams} with parameters set in this {@link ProductTypeParamsBuilder} instance. */
        public ProductTypeParams build() {
            // Null is the only rejected value, so any non-null string is accepted as a product
            // type.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductTypeParams(this);
        }

        /**
         * Returns the product type set in the given builder.
         *
         * @param productTypeParams The {@link ProductTypeParamsBuilder} that you get the product type
         *                          from.
         */
        static String getProductType(ProductTypeParamsBuilder productTypeParams) {
            // Static accessor that lets the outer constructor read the builder's private field.
            return productTypeParams.productType;
        }
    }

    /** Returns a builder to create an instance of {@link ProductTypeParams}. */
    public static ProductTypeParamsBuilder newBuilder() {
        return new ProductTypeParamsBuilder();
    }

    /**
     * The type is copied out of the builder, so changing the builder afterwards does not affect
     * this instance.
     */
    private ProductTypeParams(ProductTypeParamsBuilder productTypeParams) {
        productType = ProductTypeParamsBuilder.getProductType(productTypeParams);
    }

    /** Returns the product type set in this {@link ProductTypeParams}. */
    public final String getProductType() {
        return productType;
    }

    private final String productType;
}
