// Stand-in for Mobile Ads' AdLoader. No ad server is reached: each load serves, on the main
// thread, one plain native test ad whose headline, body and call to action say it is a test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Here withNativeAdOptions ignores its options and loadAd does not read the request, unlike Mobile
 * Ads, which applies both to the native ads it asks for.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id.", "com.google.android.gms.ads", null));
                return;
            }
            if (nativeListener == null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill: no native ad listener.", "com.google.android.gms.ads", null));
                return;
            }
            nativeListener.onNativeAdLoaded(new TestNativeAd());
            adListener.onAdLoaded();
        });
    }

    /** The test ad the stand-in serves. */
    static final class TestNativeAd extends NativeAd {
        private final MediaContent media = new MediaContent() {
            @Override public Drawable getMainImage() { return null; }
        };

        @Override public String getHeadline() { return "Test ad"; }

        @Override public String getBody() { return "This is a test ad."; }

        @Override public String getCallToAction() { return "Test ad"; }

        @Override public String getStore() { return null; }

        @Override public String getAdvertiser() { return "Test ad"; }

        @Override public Double getStarRating() { return null; }

        @Override public Image getIcon() { return null; }

        @Override public MediaContent getMediaContent() { return media; }

        @Override public void destroy() { }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() { };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { nativeListener = listener; return this; }

        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
