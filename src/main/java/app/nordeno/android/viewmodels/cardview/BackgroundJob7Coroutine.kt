/*
 * Runs one card prefetch on the view model inside its own coroutine scope; any throwable from the
 * prefetch is caught and logged rather than passed to the caller.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Background job that prefetches a card; failures are logged. */
internal class BackgroundJob7Coroutine(
        private val name: String,
        private val viewModel: CardViewViewModel,
        private val continueSession: Boolean,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        coroutineScope {
            // Shadows the name field, so a job named "next" logs as "job-next".
            val name = "job-$name"
            try {
                viewModel.prefetchCard(continueSession)
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, name, false)
            }
        }
    }
}
