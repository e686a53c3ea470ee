/*
 * Hands the sign-in check a callback that launches handleOnClickGetCoroutine for the view model in
 * this job's coroutine scope. Failures thrown while setting this up are logged by job id.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class GetDeckJob(
    private val jobId: String,
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        coroutineScope {
            try {
                val coroutine = suspend { handleOnClickGetCoroutine(viewModel) }
                val auth = Authentication
                auth.checkAndSigninUserIfNeeded { launch { coroutine() } }
            } catch (t: Throwable) {
                // For a jobId of "7" the logged name is "job-7".
                val errorName = "${"job-"}${this@GetDeckJob.jobId}"
                NordeNoApplication.log(t, errorName, false)
            }
        }
    }
}
