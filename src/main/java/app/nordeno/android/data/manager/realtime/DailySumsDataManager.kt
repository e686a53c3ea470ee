/*
 * Keeps the signed-in user's per-day sums in memory from a realtime database listener. A
 * login-state event calls observeDailySums. When the uid has changed, it tears down the old
 * listener and sync flag through clearDailySumsListeners, then registers a new listener on a query
 * bounded by lockKey. Each snapshot is parsed into key-to-int pairs and passed to
 * processDailySumsChanges. That method stores the map, posts DailySumsEvent and asks RankHelper to
 * recalculate the rank. Both suspend functions run under named mutexes kept in MutexStats.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.RankHelper
import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.DailySumsEvent
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object DailySumsDataManager {
    /**
     * Computed once when the object is initialized, so the query bound stays fixed afterwards. The
     * same String instance is also the monitor for synchronized in clearDailySumsListeners.
     */
    private val lockKey = DateFormatter.formatDay(dayOffset = -15)
    /**
     * Kept so the listener can later be removed from the same query, rebuilt from the previous
     * uid.
     */
    private var listenerRegistration: ValueEventListener? = null
    /**
     * The uid the current listener belongs to, or null when nothing is observed. observeDailySums
     * compares against it to skip re-registration.
     */
    private var userId: String? = null

    /**
     * Null until the first snapshot arrives, and again after a clear.
     */
    var dailySums: Map<String, Int>? = null

    init {
        // The sticky login state starts the observation at once; a new user replaces it.
        EventBus.registerToBus(this, LoginStateEvent::class.java, false) { observeDailySums() }
    }

    private fun clearDailySumsListeners() {
        try {
            synchronized(lockKey) {
                // The uid is captured before being nulled, because removing the listener needs it
                // to rebuild the same query.
                val previousUserId = userId
                previousUserId?.let { FirebaseRefs.getPracticeStatsForUser(it).keepSynced(false) }
                userId = null
                dailySums = null
                try {
                    listenerRegistration?.let {
                        previousUserId?.let { id ->
                            FirebaseRefs.getUserSumQuery(id, lockKey).removeEventListener(it)
                        }
                    }
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "PracticeStatsDataManager.removeEventListener", false)
                }
            }
            // Posted outside the lock, so observers are told that dailySums is now null.
            DailySumsEvent().post()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "clearDailySumsListeners", false)
        }
    }

    suspend fun observeDailySums() {
        val lockName = "observeDailySums"
        val startTime = System.currentTimeMillis()
        // Callers sharing a lock name run one at a time
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(lockName) { Mutex(false) }
        }
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, lockName)
            try {
                val id = Authentication.getUid()
                // For an unchanged uid nothing happens, so a repeated login event keeps the
                // existing listener. For a null uid (logged out), the old listener is cleared and
                // nothing new is registered.
                if (userId != id) {
                    clearDailySumsListeners()
                    userId = id
                    id?.let {
                        FirebaseRefs.getPracticeStatsForUser(it).keepSynced(true)
                        val ref = FirebaseRefs.getUserSumQuery(it, lockKey)
                        // addValueEventListener returns the listener it was given, so the stored
                        // reference is the exact object that is later removed.
                        listenerRegistration = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                            ref.addValueEventListener(object : ValueEventListener {
                                override fun onCancelled(error: DatabaseError) {
                                    var handled = false
                                    // Auth-related database errors
                                    when (error.code) {
                                        -3, -7, -6 -> if (Authentication.isLoggedIn()) Authentication.startBackgroundWork() else handled = true
                                    }
                                    if (!handled) AnalyticsLogger.logException(Exception("getDaySums", error.toException()), false)
                                }

                                override fun onDataChange(snapshot: DataSnapshot) {
                                    launchTask("RTobsDocSs") {
                                        StatsLogger.recordStat("getDaySums", "sum", StatsLogger.ActionType.Read, isRT = true)
                                        val sums = snapshot.children
                                            .filter { it.key != null && it.value != null }
                                            .mapNotNull {
                                                // Values go through toString, so a stored 12 becomes
                                                // "12" and then 12. A value such as "3.5" gives null
                                                // and that child is dropped.
                                                val count = it.value.toString().toIntOrNull()
                                                if (count == null) null else (it.key!! to count)
                                            }
                                            .toMap()
                                        // Handed to a separate task so the snapshot is applied
                                        // under the processDailySumsChanges mutex.
                                        launchTask("dsums") { processDailySumsChanges(sums) }
                                    }
                                }
                            })
                        }
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, lockName, false)
            }
        } finally {
            // Released in finally so a thrown error cannot leave later login events waiting
            // forever.
            mutex.unlock()
        }
    }

    @AddTrace(name = "processDailySumsChanges")
    private suspend fun processDailySumsChanges(sums: Map<String, Int>) {
        val lockName = "processDailySumsChanges"
        val startTime = System.currentTimeMillis()
        // Callers sharing a lock name run one at a time
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(lockName) { Mutex(false) }
        }
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, lockName)
            try {
                // The whole map is replaced, not merged. The event is posted after the assignment
                // so receivers read the new map, and the rank is computed after that.
                dailySums = sums
                DailySumsEvent().post()
                RankHelper.calculateNewRankAndSaveIfNeeded()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, lockName, false)
            }
        } finally {
            mutex.unlock()
        }
    }
}
