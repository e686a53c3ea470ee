/*
 * Keeps an in-memory map from deck ID to its daily learn limit and today's progress.
 * loadDailyUsage fills the map in one pass, and practiceHappened adjusts it one practice at a time
 * under a mutex shared by task name. The hasRemainingUsage checks read the map to decide whether
 * new cards may still be given. saveDailyUsageFromStats writes summed progress to each deck's
 * Firestore usage document and does not touch the map.
 */
package app.nordeno.android.data.manager.cache

import app.nordeno.android.business.MutexStats
import app.deck.key.CardSideKey
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.deck.model.DeckHeadUsage
import app.deck.local.LocalUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Local cache of each deck's daily progress and learn limit.
 * Updated when cards are practiced.
 */
object DailyUsageCacheManager {

    /**
     * remaining is computed once, when the object is built, so any change to progress must also
     * set remaining. For example, limit 20 with 5 done today gives 15.
     */
    data class LimitData(val deckid: String, val limit: Int, var progress: String, var remaining: Int = limit - LocalUsage.todayProgressValue(progress)) {
        fun remainingAfter(modifierDeckids: List<String>): Int {
            // Each entry equal to this deck's ID takes one from remaining. With remaining 3 and
            // the list [a, b, a], deck a returns 1.
            val modifiedCount = modifierDeckids.filter {
                it == deckid
            }.count()

            return remaining - modifiedCount
        }
    }

    private val deckLimits= mutableMapOf<String, LimitData>()

    fun loadDailyUsage(deckusages: List<DeckHeadUsage>) {
        // Clearing first drops decks missing from the new list; if a deck ID repeats, its last
        // entry wins.
        deckLimits.clear()

        deckusages.forEach {
            deckLimits[it.deckID] = LimitData(it.deckID, it.dailyLimit, it.dailyProgress)
        }
    }

    // undo = false to count a practice, true to revert one
    suspend fun practiceHappened(deckId: String, undo: Boolean) {
        val taskName = "DailyUsageCacheManager.practiceHappened"
        val start = System.currentTimeMillis()
        // one shared mutex per task name
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(taskName) { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(start, taskName)
            try {
                // A deck that was never loaded is skipped without error.
                deckLimits[deckId]?.let { data ->
                    val modifier = if (undo) -1 else 1
                    val newTodayProgress = LocalUsage.todayProgressValue(data.progress) + modifier

                    data.progress = LocalUsage.todayProgressString(newTodayProgress)
                    data.remaining = data.limit - newTodayProgress
                }
            } catch (e: Throwable) {
                // Errors are logged, not passed to the caller.
                NordeNoApplication.log(e, taskName, false)
            }
        }
    }


    /** Whether the deck may still give new cards today; a deck not loaded has no limit. */
    fun hasRemainingUsage(deckId: String): Boolean = (deckLimits[deckId]?.remaining ?: 1) > 0

    fun hasRemainingUsage(missingFromStat: List<CardSideKey>): Boolean {
        // With nothing loaded, this returns false, while the single-deck overload returns true.
        if (deckLimits.isEmpty()) {
            return false
        }

        // True when at least one loaded deck stays above zero after its own missing cards are
        // subtracted.
        val hasanyDecksRemainingDailyUsage = deckLimits.any {
            it.value.remainingAfter(missingFromStat.map { key ->
                key.deckID
            }) > 0
        }

        return hasanyDecksRemainingDailyUsage
    }

    // Update deck daily progress in Firestore
    suspend fun saveDailyUsageFromStats(map: Map<String, Int>) {
        map.forEach {
            DeckHeadUsageCacheManager.getUsage(it.key)?.let { currentUsage ->
                // update deck usage daily progress
                val today = currentUsage.todayProgress()
                // The counted value adds to the stored progress: a stored 4 plus 3 gives 7.
                val newDeckUsageProgressValue = today + it.value
                val deckUsage = LocalUsage.todayProgressString(newDeckUsageProgressValue)

                val trace = FirebasePerformance.startTrace("saveDeckUsageDailyProgress")
                DeckHeadUsageCacheManager.getUsage(it.key)?.let {
                    StatsLogger.recordStat("saveDeckUsageDailyProgress","deckusages", StatsLogger.ActionType.Write)

                    // The merge writes only userID and dailyProgress and keeps the document's
                    // other fields.
                    FirestoreDB.DeckUsageRefs.deckUsageDocument(it.key()).set(
                        mapOf(
                            "userID" to it.userID,
                            "dailyProgress" to deckUsage
                        ), SetOptions.merge()
                    ).awaitTask("firestore save deckheadusage dailyprogress")
                }
                trace.stop()
            }
        }
    }

}
