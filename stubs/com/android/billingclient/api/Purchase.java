// Stand-in for Play Billing (library 3/4): one purchase, read from its JSON. The store stand-in
// (BillingClient) never makes one: every query answers unpaid.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject parsed;

    /**
     * The signature is not kept, while the real class returns it from getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() { return parsed.optString("productId"); }

    public String getOrderId() { return parsed.optString("orderId"); }

    public long getPurchaseTime() { return parsed.optLong("purchaseTime"); }

    public String getPurchaseToken() { return parsed.optString("purchaseToken", parsed.optString("token")); }

    /** The stored state 0 (purchased) or 4 (pending) as a {@link PurchaseState}. */
    public int getPurchaseState() {
        switch (parsed.optInt("purchaseState", 1)) {
            case 0: return PurchaseState.PURCHASED;
            case 4: return PurchaseState.PENDING;
            default: return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() { return parsed.optBoolean("acknowledged", true); }

    public boolean isAutoRenewing() { return parsed.optBoolean("autoRenewing"); }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() { }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        /**
         * The billing result is dropped, so no response code can be read back, unlike the real
         * class.
         */
        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
