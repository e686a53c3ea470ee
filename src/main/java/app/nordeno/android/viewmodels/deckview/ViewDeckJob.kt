/*
 * Hands the sign-in check a callback that launches handleOnClickGetOwnershipCoroutine for the view
 * model in this job's coroutine scope. Failures thrown while doing so are logged under a
 * job-tagged name.
 */
package app.nordeno.android.viewmodels.deckview

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class ViewDeckJob(
    private val jobId: String,
    private val viewModel: DeckViewViewModel,
    private val view: View,
) {
    suspend fun execute() {
        coroutineScope {
            try {
                // The handler is wrapped in a suspend lambda, so the sign-in callback only has to
                // launch it.
                val coroutine = suspend { handleOnClickGetOwnershipCoroutine(viewModel) }
                val auth = Authentication
                auth.checkAndSigninUserIfNeeded { launch { coroutine() } }
            } catch (t: Throwable) {
                val errorName = "${"job-"}${this@ViewDeckJob.jobId}"
                NordeNoApplication.log(t, errorName, false)
            }
        }
    }
}
