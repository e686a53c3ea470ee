/*
 * Runs a suspending block once in a fresh coroutine scope, logging anything it throws rather than
 * rethrowing it.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication

class BackgroundJob(
    private val jobName: String,
    private val tag: String,
    private val block: suspend () -> Unit,
    private val jobLevel: Int
) {

    suspend fun run() {
        coroutineScope {
            try {
                this@BackgroundJob.block()
            } catch (throwable: Throwable) {
                // Throwable includes CancellationException, so cancellation is logged too instead
                // of being propagated.
                NordeNoApplication.log(throwable, "job-${this@BackgroundJob.jobName}", false)

            }
        }
    }
}
