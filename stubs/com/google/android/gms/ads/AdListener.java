// Stand-in for Mobile Ads' AdListener: ad lifecycle callbacks, all optional.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError error) { }
}
