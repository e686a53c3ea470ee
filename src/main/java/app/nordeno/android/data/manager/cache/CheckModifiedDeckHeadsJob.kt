package app.nordeno.android.data.manager.cache

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

// Checks the cache for modified deck heads within a timeout; failures are logged under the job name
class CheckModifiedDeckHeadsJob(
    private val jobTag: String,
    private val timeoutSeconds: Int,
    private val deckKey: String?
) {

    suspend fun run() {
        coroutineScope {
            val jobName = "job-$jobTag"

            try {
                // A timeout gives null and nothing is logged; 30 seconds becomes 30000 ms.
                withTimeoutOrNull(timeoutSeconds * 1000L) {
                    DeckHeadCacheManager.checkModifiedDeckHeads(deckKey)
                }
            } catch (e: Throwable) {
                // Errors are logged under the job name instead of being rethrown.
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
