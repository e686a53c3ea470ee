/*
 * Runs reloadListener on the given GalleriesViewModel inside a coroutine scope, and logs any
 * failure under a "job-" label instead of rethrowing it.
 */
package app.galleries.deckhead

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class StartReloadListenerJob(private val jobTag: String, private val reloader: GalleriesViewModel) {
    suspend operator fun invoke() {
        coroutineScope {
            val label = "job-$jobTag"
            try { 
                reloader.reloadListener() 
            }
            catch (th2: Throwable) { NordeNoApplication.log(th2, label, false) }
        }
    }
}
