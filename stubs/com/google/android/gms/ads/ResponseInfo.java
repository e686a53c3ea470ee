// Stand-in for Mobile Ads' ResponseInfo: which adapter served an ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) { this.mediationAdapterClassName = mediationAdapterClassName; }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }
}
