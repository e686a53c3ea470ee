/*
 * Asks the view model to start loading its content if needed, inside a coroutine scope, and logs
 * failures under a tag built from the deck id.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.NordeNoApplication

internal class DeckCardLoadJob(private val deckId: String, private val repository: DeckCardViewModel) {

    suspend fun run() {
        kotlinx.coroutines.coroutineScope {
            val tag = "job-$deckId"
            try {
                repository.startContentLoadingIfNeeded()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
