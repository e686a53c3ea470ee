/*
 * Calls showLoadError on the owning view model with the advertisement error type and 0. It then
 * asks the root for a reward and loads native ad content unless that call returns true. Failures
 * are logged and not rethrown.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel

class RewardedAdLoader(
    private val owner: CardViewCardViewModel
) {

    suspend fun run() {
        val id = "loadAdContentRewarded_CardViewCardViewModel"
        val isAdLoaded = false
        val onError: ((Throwable) -> Unit)? = null
        MutexStats
        try {
            owner.showLoadError(AdErrorHolder.AdErrorType.Advertisement, 0)

            val loadedHere: Boolean =
                owner.rootRef.get()?.getReward() == true

            // Fall back to native ad content when no rewarded ad was loaded
            if (!loadedHere) {
                owner.loadAdContentNative()
            }
        } catch (t: Throwable) {
            // The handled flag passed here is always false, because isAdLoaded never changes.
            logError(t, id, isAdLoaded)
            onError?.invoke(t)
        }
    }

    private fun logError(t: Throwable, tag: String, isHandled: Boolean) {
        NordeNoApplication.log(t, tag, isHandled)
    }
}
