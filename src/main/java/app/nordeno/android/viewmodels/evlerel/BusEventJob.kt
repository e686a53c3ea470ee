/*
 * Runs a suspending handler under a time limit, logging anything it or the timeout throws under
 * "job-" plus jobName instead of rethrowing.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

internal class BusEventJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val handler: suspend () -> Unit,
) {
    suspend fun run() {
        coroutineScope {
            val tag = "job-" + jobName
            try {
                // With zero or negative delaySeconds, the job times out before the handler starts.
                withTimeout(delaySeconds * 1000L) {
                    handler()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }

    }
}
