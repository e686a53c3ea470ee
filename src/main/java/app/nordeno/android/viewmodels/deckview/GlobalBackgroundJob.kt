/*
 * Wraps the timed fetch job in its own coroutine scope, passing name and timeout through
 * unchanged.
 */
package app.nordeno.android.viewmodels.deckview

import kotlinx.coroutines.coroutineScope

suspend fun globalBackgroundJob(name: String, timeoutSeconds: Int, vm: DeckViewViewModel) {
    coroutineScope {
        globalDelayedJob(name, timeoutSeconds, vm)
    }
}
