/*
 * Runs the static drop handler against the view model's current deck inside a child coroutine
 * scope; the name argument only labels the log entry.
 */
package app.nordeno.android.viewmodels.deckview

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

suspend fun backgroundJobCoroutine(name: String, vm: DeckViewViewModel, v: View) {
    coroutineScope {
        val jobName = "job-$name"
        // Failures are reported instead of propagated to the caller
        try {
            DeckViewViewModel.handleOnClickDrop(vm.deck)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobName, false)
        }
    }
}
