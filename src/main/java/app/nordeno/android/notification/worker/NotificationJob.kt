/*
 * Runs a suspending block under a time limit, and logs any failure or timeout under a tag prefixed
 * with "job-" instead of rethrowing it.
 */
package app.nordeno.android.notification.worker

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class NotificationJob(
    private val tag: String,
    private val delaySeconds: Int,
    private val block: suspend () -> Unit
) {
    suspend fun run() {
        coroutineScope {
            val jobTag = "job-$tag"
            // Failures and timeouts are reported instead of propagated
            try {
                // The limit is in milliseconds, so delaySeconds = 30 gives 30000L; when it runs
                // out, block is cancelled and the catch below logs the timeout.
                withTimeout(delaySeconds * 1000L) {
                    block()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobTag, false)
            }
        }
    }
}
