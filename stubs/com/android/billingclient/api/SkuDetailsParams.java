// Stand-in for Play Billing (library 3/4): which SKUs a details query asks for (the type is not kept).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList = new ArrayList<>();

    public List<String> getSkusList() { return skusList; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) { params.skusList = new ArrayList<>(skusList); return this; }

        public Builder setType(String type) { return this; }

        public SkuDetailsParams build() { return params; }
    }
}
