/*
 * Reloads the notifications of the decks named in a local-usages event, within a time limit, and
 * logs any failure instead of passing it on.
 */
package app.nordeno.android.business

import app.common.base.LocalUsagesEvent
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class LocalUsagesChangedJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val usageStore: LocalUsagesEvent
) {

    suspend fun run() {
        coroutineScope {
            val reportContext = "job-$jobName"
            try {
                // The limit is given in seconds and converted to milliseconds; running past it
                // throws a cancellation, which the catch below logs.
                withTimeout(delaySeconds * 1000L) {
                    // keep only the usages without a second value, reload by their first value
                    val deckIdList = usageStore.deckidAndContents.filter { it.second == null }.map { it.first as String }
                    NotificationSchedulerHelper.reloadDeckNotifications(usedDeckIds = deckIdList)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, reportContext, false)
            }
        }
    }

}
