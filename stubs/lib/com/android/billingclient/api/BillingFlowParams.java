/* Stand-in for Google Play Billing's BillingFlowParams (see BillingClient): the product to buy. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final List<ProductDetailsParams> productDetailsParams;

    private BillingFlowParams(SkuDetails skuDetails, List<ProductDetailsParams> productDetailsParams) {
        this.skuDetails = skuDetails;
        this.productDetailsParams = productDetailsParams;
    }

    String productId() {
        return skuDetails != null ? skuDetails.getSku() : productDetailsParams.get(0).productDetails.getProductId();
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private SkuDetails skuDetails;
        private List<ProductDetailsParams> productDetailsParams = new ArrayList<>();

        public Builder setSkuDetails(SkuDetails skuDetails) { this.skuDetails = skuDetails; return this; }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { this.productDetailsParams = new ArrayList<>(list); return this; }

        public BillingFlowParams build() { return new BillingFlowParams(skuDetails, productDetailsParams); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) { this.productDetails = productDetails; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }

            /**
             * The offer token is ignored in this stub, unlike Play Billing, which carries it into
             * the purchase flow to pick the subscription offer.
             */
            public Builder setOfferToken(String offerToken) { return this; }

            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
