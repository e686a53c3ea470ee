// Stand-in for Mobile Ads' FullScreenContentCallback: what happens to a shown full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() { }

    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdDismissedFullScreenContent() { }

    public void onAdImpression() { }
}
