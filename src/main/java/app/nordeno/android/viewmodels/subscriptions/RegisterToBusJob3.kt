/*
 * Runs a suspend action under a limit of delaySeconds seconds and logs anything it throws as
 * job-<jobTag>. run opens a coroutine scope and passes it to an inner runner as its receiver.
 */
package app.nordeno.android.viewmodels.subscriptions

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class RegisterToBusJob3(private val jobTag: String, private val delaySeconds: Int, private val action: suspend () -> Unit) {
    private inner class DelayedJobRunner {
        suspend fun CoroutineScope.run() {
            val jobName = "job-$jobTag"

            // Any failure, including the timeout, is reported rather than rethrown
            try {
                // Converting to Long before multiplying avoids Int overflow. For example, 30 gives
                // 30000 ms, and zero or less times out before the action starts.
                withTimeout(delaySeconds.toLong() * 1000) {
                    action.invoke()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }

    suspend fun run() = coroutineScope { with(DelayedJobRunner()) { run() } }
}
