/*
 * Runs the suspending block with a time limit of timeoutSeconds, catching any Throwable, the
 * timeout included, and logging it under "job-<jobId>" instead of rethrowing.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

// اجرای بلوک با محدودیت زمانی؛ هر خطا با کلید job گزارش می‌شود
class RegisterBusJob(
    private val jobId: String,
    private val timeoutSeconds: Int,
    private val block: suspend () -> Unit
) {
    suspend fun run() {
        coroutineScope {
            val key = "job-${jobId}"
            try {
                // Seconds become Long milliseconds, so 30 gives 30000.
                withTimeout(timeoutSeconds * 1000L) {
                    block()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, key, false)
            }
        }
    }
}
