// Stand-in for the Play Billing client (library 3/4). There is no Play Store here: the client
// connects at once, lists every SKU asked for with a price, holds no purchases, and every purchase
// flow ends with USER_CANCELED, so the app always sees the user as unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ready flag turns true only when the posted startConnection callback runs on the main looper,
 * and nothing here sets it back to false or calls onBillingServiceDisconnected.
 */
public class BillingClient {

    /** Price the stand-in store shows for every SKU. */
    static final String PRICE = "0,99 €";

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;

        private BillingResponseCode() { }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() { }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() { }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { pendingPurchasesEnabled = true; return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() { return ready; }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        // Every feature counts as supported once connected, whereas the real client can answer
        // FEATURE_NOT_SUPPORTED.
        return result(BillingResponseCode.OK, "");
    }

    /** Opens no store screen: the flow is reported to the listener as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (params.getSkuDetails() == null) return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details missing");
        // The listener gets a null purchase list together with USER_CANCELED, one main-looper turn
        // after this method has returned OK.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "Purchase cancelled"), null));
        return result(BillingResponseCode.OK, "");
    }

    /** Nothing has been bought: an empty list for either type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), Collections.<Purchase>emptyList());
    }

    /** Lists each SKU asked for, with the store's price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                if (sku == null) continue;
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("price", PRICE)
                        .toString()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.ERROR, e.getMessage()), null));
            return;
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }
}
