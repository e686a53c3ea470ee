/*
 * Refreshes the view model's buttons and descriptions from a local usage inside a child coroutine
 * scope; the name argument only labels any logged failure.
 */
package app.nordeno.android.viewmodels.deckview

import app.deck.local.LocalUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

suspend fun updateButtonsJob(name: String, vm: DeckViewViewModel, usage: LocalUsage) {
    coroutineScope {
        val jobName = "job-$name"
        // Failures are reported instead of propagated to the caller
        try {
            vm.updateButtonsAndDescriptions(usage)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobName, false)
        }
    }
}
