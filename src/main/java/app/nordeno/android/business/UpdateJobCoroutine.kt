package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

/** Runs [block] with a timeout; any failure is logged under the job's tag instead of being rethrown. */
suspend fun UpdateJobCoroutine(jobName: String, timeOutSeconds: Int, block: suspend () -> Unit) {
    coroutineScope {
        val tag = "job-$jobName"
        // A timeout is also caught and logged here, not rethrown.
        try {
            // The 1000L multiplier computes in Long, so large second counts don't overflow Int.
            withTimeout(timeOutSeconds * 1000L) {
                block()
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(
                t,
                tag,
                isFatal = false
            )
        }
    }
}
