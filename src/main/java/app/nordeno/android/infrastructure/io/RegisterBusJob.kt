/*
 * Runs a supplied suspend handler once, inside its own coroutine scope, with a time limit of
 * delaySeconds seconds. Any exception, including the timeout, is logged under the tag
 * job-<jobName> and not rethrown.
 */
package app.nordeno.android.infrastructure.io

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class RegisterBusJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val handler: suspend () -> Unit
) {

    suspend fun run() {
        coroutineScope {
            val tag = "job-$jobName"
            // Failures and timeouts are logged under the job's tag instead of being rethrown
            try {
                // The limit is in milliseconds, so 5 seconds becomes 5000.
                withTimeout(1000L * delaySeconds) {
                    handler()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
