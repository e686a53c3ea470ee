/*
 * Limits a suspending block to timeoutSeconds seconds and logs any exception it raises instead of
 * passing it to the caller.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout

class GlobalIoJob(
    private val jobName: String,
    private val timeoutSeconds: Int,
    private val block: suspend () -> Unit
) {

    suspend fun run() {
        coroutineScope {
            try {
                // A timeoutSeconds of zero or less times out at once, before block runs.
                withTimeout(this@GlobalIoJob.timeoutSeconds * 1000L) {
                    this@GlobalIoJob.block()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, "job-${this@GlobalIoJob.jobName}", false)

            }
        }
    }
}
