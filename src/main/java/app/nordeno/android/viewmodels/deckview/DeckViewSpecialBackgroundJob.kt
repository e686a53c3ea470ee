/*
 * Hands the view model's deck to the share handler in DynamicLinkHelper inside a coroutine scope,
 * logging any thrown error under the "job-" prefixed job name.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.business.DynamicLinkHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckViewSpecialBackgroundJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel
) {
    suspend fun execute() {
        coroutineScope {
            val name = "job-$jobName"
            // Failures are reported under the job's name instead of propagating
            try {
                // The deck is read from the view model when the job runs.
                DynamicLinkHelper.handleOnClickShare(viewModel.deck)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        }
    }
}
