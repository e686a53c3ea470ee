/*
 * Wraps a deck head click as a suspendable function object: invoking it runs the view model's
 * click handler and logs any failure instead of rethrowing it.
 */
package app.galleries.deckhead

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class DeckHeadClickJob (private val deckIdTag: String, private val viewModel: DeckHeadGalleriesViewModel, private val view: View):
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; coroutineScope opens its own child scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope {
            val logTag = "job-${deckIdTag}"
            try {
                viewModel.handleOnClick(view)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, logTag, false)
            }
        }
    }
}
