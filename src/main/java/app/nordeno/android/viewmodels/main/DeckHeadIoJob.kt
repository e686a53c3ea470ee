/*
 * Asks the deck-head view model to request a UI update for one deck and logs any Throwable from
 * that call instead of passing it to the caller.
 */
package app.nordeno.android.viewmodels.main

import app.common.base.DeckStateEvent
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class DeckHeadIoJob(
        private val deckId: String,
        private val viewModel: DeckHeadMainViewModel,
        private val source: DeckStateEvent
    ) {
        suspend fun execute() {
            coroutineScope { // for IO work
                // Log label built from the deck id, e.g. deck abc gives job-abc.
                val jobName = "job-$deckId"
                try {
                    viewModel.requestUpdateUI()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
    }
