// Stand-in for Play Billing (library 3/4): what a purchase flow is asked to buy or replace.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId;
    private String oldSku;
    private String oldSkuPurchaseToken;

    public SkuDetails getSkuDetails() { return skuDetails; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) { params.obfuscatedAccountId = obfuscatedAccountId; return this; }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            params.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() { return params; }
    }
}
