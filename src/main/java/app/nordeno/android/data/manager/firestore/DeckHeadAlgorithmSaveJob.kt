/*
 * Writes a deck usage's userID and algorithm into its Firestore document as a merged update, all
 * within a timeout set by delaySeconds, and records the usage stat before the write.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.infrastructure.awaitTask
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.deck.model.DeckHeadUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DeckHeadAlgorithmSaveJob(private val jobId: String, private val delaySeconds: Int, val deckUsage: DeckHeadUsage) {

    suspend fun save() = coroutineScope {

        val jobName = "job-" + jobId
        try {
            // The Long literal makes the product a Long, so 30 becomes 30000 ms without Int
            // overflow; zero or less makes withTimeout fail at once.
            val timeoutRunning = delaySeconds * 1000L

            withTimeout(timeoutRunning) {
                val perfSaveDeckUsage = FirebasePerformance.startTrace("saveDeckUsageAlgorithm")
                run {
                    StatsLogger.recordStat(
                        "saveDeckUsageAlgorithm",
                        "deckusages",
                        StatsLogger.ActionType.Write
                    )

                    FirestoreDB.DeckUsageRefs
                        .deckUsageDocument(deckUsage.key())
                        .set(mapOf("userID" to deckUsage.userID, "algorithm" to deckUsage.algorithm), SetOptions.merge())
                        .awaitTask("firestore save deckheadusage algorithm")
                }
                perfSaveDeckUsage.stop()
            }
        } catch (e: Throwable) {
            // Failures and timeouts are logged under the job name, not rethrown
            NordeNoApplication.log(e, jobName, false)
        }
    }
}
