/*
 * Switches the card view's details panel to an empty-deck message and runs the change through the
 * root view's animator. The root and the animator are both reached through references held by the
 * view model, and the update is skipped without error if either is gone. Failures are logged under
 * a job tag built from tag instead of propagating.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.basic.R
import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.MutexStats
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class EmptyDeckUiJob(
    private val tag: String,
    private val viewModel: CardViewCardViewModel,
    private val errorType: AdErrorHolder.AdErrorType,
    private val errorCode: Int
) {
    suspend fun execute() {
        coroutineScope {
            val stats   = MutexStats
            val jobId   = "job-$tag"

            try {
                // If get() returns null at any step, the chain ends there and neither the update
                // nor an error follows.
                viewModel.rootRef.get()
                    ?.animatorRef?.get()
                    ?.runAnimated(false) {
                        // The root is read again inside the block, and return@runAnimated leaves
                        // only the lambda when there are no details.
                        val des = viewModel.rootRef.get()?.details ?: return@runAnimated
                        // No card is shown, and the button takes the empty-deck label and a
                        // back-arrow icon.
                        des.setCard(
                            usageKey        = null,
                            hasCard         = false,
                            showAdFree      = true,
                            showSkipButton  = false,
                            skipAvailable   = false,
                            loadingState    = null,
                            infoText        = AppHelper.getString(R.string.cardview_emptydeck_message),
                            skipButtonText  = AppHelper.getString(R.string.cardview_emptydeck_button),
                            skipButtonIcon  = R.drawable.ic_arrow_back_black_24dp
                        )
                    }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, jobId, false)
            }
        }
    }
}
