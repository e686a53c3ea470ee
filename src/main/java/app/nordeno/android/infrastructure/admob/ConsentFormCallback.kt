package app.nordeno.android.infrastructure.admob

/**
 * Adapts a Kotlin lambda to the AdMob native-ad loaded listener and passes each loaded NativeAd
 * straight to the callback.
 */
class ConsentFormCallback(val callback: (com.google.android.gms.ads.nativead.NativeAd) -> Unit):
    com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: com.google.android.gms.ads.nativead.NativeAd) {
        callback(ad)
    }
}
