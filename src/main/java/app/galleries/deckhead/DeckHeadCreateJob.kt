/*
 * Packages the galleries create action as a suspendable function object; invoking it passes a weak
 * caller reference and the view to the shared create handler, logging any throwable instead of
 * rethrowing.
 */
package app.galleries.deckhead

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.lang.ref.WeakReference

class DeckHeadCreateJob (
    private val deckIdTag: String,
    private val callerRef: WeakReference<BaseViewModel>,
    private val view: View
):
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope {
            val logTag = "job-${deckIdTag}"
            try {
                // callerRef is forwarded without being dereferenced here, so this job keeps no
                // strong hold on the calling view model.
                EvleRelViewModel.onClickCreate(callerRef, view, "galleries_create")
            } catch (e: Throwable) {
                NordeNoApplication.log(e, logTag, false)
            }
        }
    }
}
