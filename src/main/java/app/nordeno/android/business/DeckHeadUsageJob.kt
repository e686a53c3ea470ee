/*
 * Reloads deck notifications for every deck whose head was removed in a usage-change event, within
 * a timeout of delaySeconds seconds. Any failure, including the timeout, is logged under "job-"
 * plus deckId and is not rethrown.
 */
package app.nordeno.android.business

import app.common.base.DeckHeadUsagesChangedSticky
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.firestore.DocumentChange
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DeckHeadUsageJob(
    private val deckId: String,
    private val delaySeconds: Int,
    private val usages: DeckHeadUsagesChangedSticky
) {
    suspend fun run() = coroutineScope {
        val tag = "job-$deckId"
        try {
            // delaySeconds counts seconds, so 3 gives 3000 ms, and 0 times out at once.
            withTimeout(1000L * delaySeconds) {
                // deck ids of the heads that were removed
                val ids = usages.changedHeads.filterValues { it == DocumentChange.Type.REMOVED }
                    .map { it.key.deckID }
                NotificationSchedulerHelper.reloadDeckNotifications(ids)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, tag, false)
        }
    }
}
