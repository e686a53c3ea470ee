/*
 * Asks the view model to handle a view that was not found, inside a coroutine scope, and logs any
 * thrown error under the job name with a "job-" prefix.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckHeadUpdatedUiJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel
) {
    suspend fun execute() {
        coroutineScope {
            val name = "job-$jobName"
            // Failures are reported under the job's name instead of propagating
            try {
                viewModel.handleViewNotFound()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        }
    }
}
