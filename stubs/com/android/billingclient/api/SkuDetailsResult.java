// Stand-in for Play Billing ktx: the result and product list of a querySkuDetails call.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsResult {
    private final BillingResult billingResult;
    private final List<SkuDetails> skuDetailsList;

    public SkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    public BillingResult getBillingResult() { return billingResult; }

    public List<SkuDetails> getSkuDetailsList() { return skuDetailsList; }
}
