/*
 * Runs a suspend block within delaySeconds and catches any throwable, timeout included, logging it
 * under "job-" plus jobName instead of rethrowing.
 */
package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

internal class TimerBusJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val block: suspend () -> Unit
) {

    /**
     * Runs the block with a timeout of [delaySeconds] seconds; any failure is logged.
     */
    suspend fun run() {
        coroutineScope {
            val name = jobName
            val jobContext = "job-$name"

            try {
                // Converted to Long milliseconds, so 90 -> 90000; zero or negative times out at
                // once.
                withTimeout(delaySeconds * 1000L) {
                    block()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, jobContext, false)
            }
        }
    }
}
