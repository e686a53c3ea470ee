/*
 * Holds a Google Mobile Ads native ad and compares by that ad.
 */
package app.nordeno.billing.spec.wrapper

data class NativeAdWrapper(
    val ad: com.google.android.gms.ads.nativead.NativeAd,
)
