/*
 * Runs a suspend block under a time limit of delaySeconds, converted to Long milliseconds (60
 * gives 60000). Any failure or timeout is logged under "job-" plus the job name instead of being
 * rethrown.
 */
package app.galleries.deckhead

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class TimedGlobalJob(private val jobName: String, private val delaySeconds: Int, private val block: suspend () -> Unit) {
    suspend fun run() = coroutineScope {
        val crashKey = "job-${jobName}"
        try {
            withTimeout(delaySeconds * 1000L) {
                block()
            }
        } catch (bwsx: Throwable) {
            NordeNoApplication.log(bwsx, crashKey, false)
        }
    }
}
