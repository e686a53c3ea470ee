/*
 * Runs a caller-supplied suspend action under a time limit given in seconds, logging any error or
 * timeout under the "job-" prefixed name instead of rethrowing it.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class RegisterToBusBackgroundJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit
) {
    suspend fun execute() {
        coroutineScope {
            val name = "job-$jobName"
            // Failures, including the time limit running out, are reported under the job's name
            try {
                // Seconds become Long milliseconds, so 5 gives 5000; zero or less times out at
                // once.
                withTimeout(delaySeconds * 1000L) {
                    action.invoke()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        }
    }
}
