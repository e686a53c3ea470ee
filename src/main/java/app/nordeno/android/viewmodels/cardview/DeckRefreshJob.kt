/*
 * Asks the CardViewCardViewModel to load native ad content inside a coroutine scope, and logs any
 * Throwable instead of propagating it.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckRefreshJob(
    private val deckName: String,
    private val importer: CardViewCardViewModel
) {
    suspend fun execute() {
        coroutineScope {
            val stats = MutexStats
            // Same scheme as DeckBackgroundJob, so both jobs for one deck log under one id.
            val jobId = "job-$deckName"

            try {
                importer.loadAdContentNative()
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, jobId, false)
            }
        }
    }
}
