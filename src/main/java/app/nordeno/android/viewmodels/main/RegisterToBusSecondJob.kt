/*
 * Runs a supplied suspend action with a time limit of delaySeconds, logging any failure under a
 * "job-" alias instead of letting it escape run.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class RegisterToBusSecondJob(
    private val jobId: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit,
) {
    suspend fun run() = coroutineScope {
        val _mutexStats_ = MutexStats
        val jobAlias = "job-$jobId"
        try {
            // Seconds become Long milliseconds, so 5 gives 5000; zero or less times out at once,
            // and the timeout exception is logged below.
            withTimeout(delaySeconds * 1_000L) { action() }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobAlias, false)
        }
    }
}
