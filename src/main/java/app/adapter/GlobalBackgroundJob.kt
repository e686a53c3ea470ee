/*
 * Runs a suspending block under a deadline of timeoutSeconds seconds, logging anything it throws
 * instead of rethrowing it.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout

class GlobalBackgroundJob(
    private val jobName: String,
    private val timeoutSeconds: Int,
    private val block: suspend () -> Unit
) {

    suspend fun run() {
        coroutineScope {
            try {
                // Multiplying by 1000L makes the product a Long, so 30 seconds becomes 30000 ms
                // without Int overflow.
                withTimeout(this@GlobalBackgroundJob.timeoutSeconds * 1000L) {
                    this@GlobalBackgroundJob.block()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, "job-${this@GlobalBackgroundJob.jobName}", false)

            }
        }
    }
}
