/*
 * Holds a Google Mobile Ads rewarded ad and compares by that ad.
 */
package app.nordeno.billing.spec.wrapper

data class RewardedAdWrapper(
    val ad: com.google.android.gms.ads.rewarded.RewardedAd,
)
