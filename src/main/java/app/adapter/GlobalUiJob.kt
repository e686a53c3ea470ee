/*
 * Runs a suspending block with a timeout in seconds, catching and logging every exception instead
 * of propagating it.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout

class GlobalUiJob(
    private val jobName: String,
    private val timeoutSeconds: Int,
    private val block: suspend () -> Unit
) {

    suspend fun run() {
        coroutineScope {
            try {
                withTimeout(this@GlobalUiJob.timeoutSeconds * 1000L) {
                    this@GlobalUiJob.block()
                }
            } catch (throwable: Throwable) {
                // When the deadline expires, withTimeout throws TimeoutCancellationException,
                // which is caught here and logged under the job's name.
                NordeNoApplication.log(throwable, "job-${this@GlobalUiJob.jobName}", false)
            }
        }
    }
}
