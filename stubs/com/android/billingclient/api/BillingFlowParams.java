// Stand-in for Play Billing (library 3/4): the SKU a purchase flow is asked to buy.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public SkuDetails getSkuDetails() { return skuDetails; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }

        /**
         * This and setOldSku ignore their arguments, which the real builder passes on to the
         * purchase flow.
         */
        public Builder setObfuscatedAccountId(String obfuscatedAccountId) { return this; }

        public Builder setOldSku(String oldSku, String purchaseToken) { return this; }

        public BillingFlowParams build() { return params; }
    }
}
