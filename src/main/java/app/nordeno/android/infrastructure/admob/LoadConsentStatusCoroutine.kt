/*
 * Waits one second, then asks AdMobConsent to load the consent status if it is needed.
 */
package app.nordeno.android.infrastructure.admob

import kotlinx.coroutines.delay

object LoadConsentStatusCoroutine {
    suspend fun run() {
        delay(1000)
        AdMobConsent.loadConsentStatusIfNeeded()
    }
}
