package app.nordeno.android.viewmodels.subscriptions

import app.nordeno.android.infrastructure.NordeNoApplication

class BusJob5(
    private val jobName: String,
    private val timeoutSeconds: Int,
    private val action: suspend () -> Unit
) {
    // Runs the action within the timeout; any failure is reported under the job's tag
    suspend fun execute() = kotlinx.coroutines.coroutineScope {
        val jobTag = "job-$jobName"
        try {
            // The Long 1000L keeps the product from overflowing Int: 30 seconds gives 30000 ms.
            kotlinx.coroutines.withTimeout(timeoutSeconds * 1000L) {
                action()
            }
        } catch (e: Throwable) {
            // A timeout is reported here too instead of escaping.
            NordeNoApplication.log(e, jobTag, false)
        }
    }
}
