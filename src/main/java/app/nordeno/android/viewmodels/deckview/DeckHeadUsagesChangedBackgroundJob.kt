/*
 * Triggers the view model's usage update inside a coroutine scope; any thrown error is logged
 * under the "job-" prefixed name and the job then completes normally.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckHeadUsagesChangedBackgroundJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        coroutineScope {
            val name = "job-$jobName"
            // Failures are reported under the job's name instead of propagating
            try {
                viewModel.updateUsage()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        }
    }
}
