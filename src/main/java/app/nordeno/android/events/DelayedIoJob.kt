/*
 * Calls AdManager.refresh(false) within a time limit of delaySeconds, and logs any failure instead
 * of rethrowing it.
 */
package app.nordeno.android.events

import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DelayedIoJob(
    private val tag: String,
    private val delaySeconds: Int
) {
    suspend fun run() = coroutineScope {
        val name = "job-${tag}"
        try {
            // A delaySeconds of 5 gives a limit of 5_000 ms. Running over the limit throws a
            // timeout exception, which the catch below logs.
            withTimeout(delaySeconds * 1_000L) {
                AdManager.refresh(false)
            }
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, name, false)
        }
    }
}
