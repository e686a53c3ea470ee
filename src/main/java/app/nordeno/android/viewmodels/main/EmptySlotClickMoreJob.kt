/*
 * Runs the deck selection's "more" tap: DeckSelection.onClickMore launches it on
 * Dispatchers.Default, and handleClickMore switches to Main to open subscriptions, with failures
 * logged here.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class EmptySlotClickMoreJob(private val tag: String,
                                     private val state: DeckSelection) {

    suspend fun run() {
        coroutineScope {
            // The tag "slot_more" passed by DeckSelection yields "job-slot_more".
            val jobName = "job-$tag"
            try {
                state.handleClickMore()
            } catch (e: Throwable) {
                // Failures are reported under the job name instead of being rethrown
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
