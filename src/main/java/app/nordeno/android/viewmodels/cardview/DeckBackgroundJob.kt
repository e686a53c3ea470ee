/*
 * Runs AdErrorHolder.process on one SideUsageEntity inside a coroutine scope, and logs anything it
 * throws instead of rethrowing it.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.MutexStats
import app.deck.local.SideUsageEntity
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DeckBackgroundJob(
    private val deckName: String,
    private val deck: SideUsageEntity
) {
    suspend fun execute() {
        coroutineScope {
            val stats = MutexStats
            // Log tag, e.g. deckName "Spanish" gives "job-Spanish".
            val jobId = "job-$deckName"

            try {
                AdErrorHolder.process(deck)
            } catch (ex: Throwable) {
                // Because the error is caught here, execute() returns normally after a failure.
                NordeNoApplication.log(ex, jobId, false)
            }
        }
    }
}
