/*
 * Hands the sign-in check a callback that launches handleOnClickLikeCoroutine for the view model
 * in this job's coroutine scope.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class SpecialDeckJob(
    private val jobId: String,
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        coroutineScope {
            try {
                val coroutine = suspend { handleOnClickLikeCoroutine(viewModel) }
                val auth = Authentication
                auth.checkAndSigninUserIfNeeded { launch { coroutine() } }
            } catch (t: Throwable) {
                // The name is "job-" followed by jobId, so the log tells this job's failures apart
                // from those of other jobs.
                val errorName = "${"job-"}${this@SpecialDeckJob.jobId}"
                NordeNoApplication.log(t, errorName, false)
            }
        }
    }
}
