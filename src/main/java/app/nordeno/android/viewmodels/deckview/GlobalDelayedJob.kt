/*
 * Bounds the view model's fetch job by a time limit given in seconds.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout

suspend fun globalDelayedJob(backgroundJobName: String, timeoutSeconds: Int, vm: DeckViewViewModel) {
    val jobName = "job-$backgroundJobName"
    // Failures, including the timeout, are reported instead of propagated
    try {
        // A limit of 30 seconds gives 30000 ms; on expiry the fetch is cancelled and the timeout
        // exception is logged below.
        withTimeout(timeoutSeconds * 1000L) {
            globalFetchJob(vm)
        }
    } catch (e: Throwable) {
        NordeNoApplication.log(e, jobName, false)
    }
}
