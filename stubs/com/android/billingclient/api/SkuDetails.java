// Stand-in for Play Billing (library 3/4): a product as the store lists it, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return parsed.optString("productId"); }

    public String getPrice() { return parsed.optString("price"); }

    @Override
    public String toString() { return "SkuDetails: " + originalJson; }
}
