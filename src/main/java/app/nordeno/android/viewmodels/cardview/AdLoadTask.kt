/*
 * Starts ad loading for the card view: it first sets the error display to the advertisement type.
 * It then loads a rewarded ad or a native ad. Any throwable is logged under a fixed tag rather
 * than rethrown.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder.AdErrorType
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.infrastructure.NordeNoApplication

class AdLoadTask(private val viewModel: CardViewCardViewModel) {

    suspend fun run() {
        try {
            viewModel.showLoadError(AdErrorType.Advertisement)
            val adManager = AdManager
            val config = adManager.userConfig
            // Rewarded needs all three of: a loaded user config, autoplayVideo enabled and a live
            // network connection. A null config takes the native path.
            if (config != null && config.autoplayVideo && NetworkWatcher.isDeviceConnectedToNetwork()) {
                viewModel.loadAdContentRewarded()
            } else {
                viewModel.loadAdContentNative()
            }
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "loadAdContent_CardViewCardViewModel", false)
        }
    }
}
