/*
 * Runs the view model's edit handler inside its own coroutine scope, and logs anything it throws
 * under a name built from the job id rather than rethrowing it.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class EditDeckJob(
    private val jobId: String,
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        coroutineScope {
            try {
                viewModel.handleOnClickEdit()
            } catch (t: Throwable) {
                val errorName = "${"job-"}${this@EditDeckJob.jobId}"
                NordeNoApplication.log(t, errorName, false)
            }
        }
    }
}
