/*
 * Asks the deck-head view model to refresh its sync text for one deck and logs any Throwable from
 * that call instead of rethrowing it.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class DeckDownloadJob(
        private val deckId: String,
        private val viewModel: DeckHeadMainViewModel
    ) {
        suspend fun execute() {
            coroutineScope { // for UI work
                // Log label built from the deck id, e.g. deck 42 gives job-42.
                val jobName = "job-$deckId"
                try {
                    viewModel.updateSyncText()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
    }
