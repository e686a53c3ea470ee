// Stand-in for Mobile Ads' NativeAdOptions (the app uses the defaults).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    NativeAdOptions() { }

    public static final class Builder {
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
