/*
 * Triggers one tutorial step on the view model inside its own coroutine scope; any throwable from
 * the trigger is caught and logged instead of reaching the caller.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Background job that triggers a tutorial step; failures are logged. */
internal class BackgroundJobCoroutine2(
        private val name: String,
        private val viewModel: CardViewViewModel,
        private val step: Int,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        coroutineScope {
            // Shadows the name field, so a job named "tips" logs under "job-tips".
            val name = "job-$name"
            try {
                viewModel.triggerTutorialStep(step)
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, name, false)
            }
        }
    }
}
