/*
 * Keeps a realtime database listener on the signed-in user's practice records from a cutoff day
 * onward, and turns each snapshot into a map from top-level key to the summed counts for the
 * requested deck sides. startListener finds the user, builds the query, and attaches the listener
 * on the IO dispatcher. It returns the listener so the caller can detach it later, or null when
 * there is no user or setup fails. Each snapshot is handled in a launched task, which records a
 * read stat before calling the handler.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.business.DateFormatter
import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.deck.key.DeckSideKey
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PracticeStatsDataManager {

    suspend fun startListener(
        historyLimitDays: Int,
        deckSideKey: List<DeckSideKey>,
        listenerHandler: (Map<String, Long>) -> Unit
    ): ValueEventListener? {
        val tag = "PracticeStatsDataManager.startListener"
        try {
            // With no signed-in user no query can be built, so null is returned and nothing is
            // attached.
            val userId = Authentication.getUid() ?: return null
            val details = FirebaseRefs.getUserDetailsQuery(
                userId, DateFormatter.formatDay(dayOffset = -historyLimitDays))
            val method = "getDayStats"
            val item = "details"
            val listener: ValueEventListener = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                details.addValueEventListener(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        // -3, -6, -7: permission denied, expired token, invalid token
                        val isPermissionRemoved = error.code == -7 || error.code == -6 || error.code == -3
                        // Permission or token errors are dropped silently once the user is logged
                        // out; while logged in they also start background work, and all other
                        // errors are always logged.
                        if (!isPermissionRemoved || Authentication.isLoggedIn()) {
                            if (isPermissionRemoved) {
                                Authentication.startBackgroundWork()
                            }
                            AnalyticsLogger.logException(Exception(method, error.toException()), false)
                        }
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        launchTask("RTobsDoc") {
                            StatsLogger.recordStat(method, item, StatsLogger.ActionType.Read, isRT = true)
                            // A null or non-map value becomes null here, so the handler receives
                            // an empty map.
                            val listenerResult = (snapshot.value as? Map<*, *>)?.mapKeys { it.key.toString() }
                            if (listenerResult == null) {
                                listenerHandler(emptyMap())
                            } else {
                                try {
                                    val typedResult = listenerResult.mapValues {
                                        // The cast is unchecked, so a malformed day value throws
                                        // inside this block or during the sum; that is logged
                                        // below, and the handler is not called for this snapshot.
                                        it.value as Map<String, Long?>
                                    }
                                    val sideKeys = deckSideKey.map { it.toKeyString() }
                                    // Example: {"a":3,"b":null,"c":5} with side keys ["a","b"]
                                    // keeps a and b, drops the null and sums to 3.
                                    val countsByDayMap = typedResult.mapValues { (_, dayMap) ->
                                        dayMap.filterKeys { it.isIn(sideKeys) }
                                    }.map { (key, value) -> key to value.values.filterNotNull().sum() }.toMap()
                                    listenerHandler(countsByDayMap)
                                } catch (e: Throwable) {
                                    NordeNoApplication.log(e, "PracticeStatsDataManager.listenerHandler", false)
                                }
                            }
                        }
                    }
                })
            }
            return listener
        } catch (e: Throwable) {
            // Setup failures are logged as non-fatal and reported as null.
            NordeNoApplication.log(e, tag, false)
            return null
        }
    }
}
