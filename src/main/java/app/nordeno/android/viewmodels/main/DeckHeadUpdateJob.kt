/*
 * Hands the head carried by a DeckHeadUpdated event to the view model, which decides whether to
 * apply it. Errors from that call are caught and logged under the deck's job name.
 */
package app.nordeno.android.viewmodels.main

import app.common.base.DeckHeadUpdated
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class DeckHeadUpdateJob(
        private val deckId: String,
        private val viewModel: DeckHeadMainViewModel,
        private val deckHead: DeckHeadUpdated
    ) {
        suspend fun execute() {
            coroutineScope { // for background work
                val jobName = "job-$deckId"
                try {
                    // A null head ends the scope early, so the view model is not called and
                    // nothing is logged.
                    viewModel.updateHeadDataIfNeeded(deckHead.head ?: return@coroutineScope)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
    }
