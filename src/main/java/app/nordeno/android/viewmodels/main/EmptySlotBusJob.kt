/*
 * Runs a suspend action within delaySeconds and logs any failure or timeout under a job name
 * instead of passing it to the caller.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

internal class EmptySlotBusJob(private val tag: String,
                               private val delaySeconds: Int,
                               private val action: suspend () -> Unit) {

    suspend fun run() {
        coroutineScope {
            val jobName = "job-$tag"
            try {
                // The Long multiply avoids Int overflow (5 gives 5000 ms); a limit of zero or less
                // times out before action starts.
                withTimeout(delaySeconds * 1000L) {
                    action()
                }
            } catch (e: Throwable) {
                // Failures, including timeouts, are reported under the job name
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
