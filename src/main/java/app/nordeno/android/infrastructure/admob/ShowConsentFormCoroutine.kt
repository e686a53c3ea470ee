/*
 * Suspending wrapper that passes the required flag on to AdMobConsent.showConsentFormIfNeeded.
 */
package app.nordeno.android.infrastructure.admob

object ShowConsentFormCoroutine {
    suspend fun run(required:Boolean){
        AdMobConsent.showConsentFormIfNeeded(required)
    }
}
