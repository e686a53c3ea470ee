/*
 * Calls removeImage on the side view model and logs any throwable under "job-" plus jobName, so a
 * failure never reaches the caller.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class RemoveImageJob(
    private val jobName: String,
    private val sideViewModel: DeckCardSideViewModel,
) {
    suspend fun run() {
        coroutineScope {
            val tag = "job-" + jobName
            try {
                sideViewModel.removeImage()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }

    }
}
