/*
 * Refreshes the view model from an updated deck head inside a coroutine scope, passing the head to
 * reInit and logging any thrown error under the "job-" prefixed name.
 */
package app.nordeno.android.viewmodels.deckview

import app.common.base.DeckHeadUpdated
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckHeadUpdatedBackgroundJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel,
    private val deckHead: DeckHeadUpdated
) {
    suspend fun execute() {
        coroutineScope {
            val name = "job-$jobName"
            // Failures are reported under the job's name instead of propagating
            try {
                // A null head skips reInit, so the job ends without doing any work.
                deckHead.head?.let { viewModel.reInit(it) }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        }
    }
}
