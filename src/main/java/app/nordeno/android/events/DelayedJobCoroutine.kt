package app.nordeno.android.events

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DelayedJobCoroutine(
    private val tag: String,
    private val delaySeconds: Int,
    private val block: suspend () -> Unit) {
    suspend fun run() = coroutineScope {
        val logTag = "job-$tag"
        // A timeout raises TimeoutCancellationException, which this catch logs instead of
        // rethrowing, so run() returns normally after a timeout.
        try {
            // The job is cancelled if it runs longer than the given number of seconds
            withTimeout(delaySeconds * 1000L) {
                block()
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, logTag, false)
        }
    }
}
