/*
 * Reads and writes feature request data in the Firebase Realtime Database. The two observe
 * functions each attach a ValueEventListener on the IO dispatcher and return it, so the caller can
 * later remove it from the same reference. Results reach the caller through onResult each time the
 * data changes. Both listeners share one cancel rule: auth-type failures are logged only while the
 * user is logged in. The write function stores a user's vote and adjusts the per-option tallies in
 * a single multi-path update, and returns whether it succeeded.
 */
package app.nordeno.android.data.manager.realtime

import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.deck.key.FeatureRequestKey
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FeatureRequestDataManager {

    /**
     * Delivers the names node as a string-keyed map, and recording the read and the delivery both
     * run inside a launched task.
     */
    suspend fun observeFeatureRequestNames(onResult: (Map<String, String>) -> Unit): ValueEventListener {
        val ref = FirebaseRefs.featureRequestNames
        val exceptionTitle = "FeatureRequestDataManager.observeFeatureRequestVote"
        val errorHandler = NordeNoApplication.exceptionHandler
        return withContext(Dispatchers.IO + errorHandler) {
            val listener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    launchTask("RTobsDoc") {
                        StatsLogger.recordStat(exceptionTitle, "names", StatsLogger.ActionType.Read, isRT = true)
                        // A snapshot that is not a map, such as a missing node, gives null and
                        // then an empty map. Null child values become empty strings, so {a: 1, b:
                        // null} arrives as {"a": "1", "b": ""}.
                        val value = (snapshot.value as? Map<*, *>)?.mapKeys { it.key.toString() }
                        onResult(value?.mapValues { it.value?.toString() ?: "" } ?: emptyMap())
                    }
                }
                override fun onCancelled(error: DatabaseError) {
                    // Invalid or expired token, or permission denied
                    val isAuthError = error.code == DatabaseError.INVALID_TOKEN ||
                            error.code == DatabaseError.EXPIRED_TOKEN ||
                            error.code == DatabaseError.PERMISSION_DENIED
                    val exception = error.toException()
                    // An auth error while logged out is dropped silently, and every other error is
                    // logged. An auth error while logged in also starts background work before it
                    // is logged.
                    if (!isAuthError || Authentication.isLoggedIn()) {
                        if (isAuthError) Authentication.startBackgroundWork()
                        AnalyticsLogger.logException(Exception(exceptionTitle, exception), false)
                    }
                }
            }
            // Firebase calls the listener once with the current value and again after each change,
            // until the listener is removed.
            ref.addValueEventListener(listener)
            return@withContext listener
        }
    }

    suspend fun observeFeatureRequestVote(dayKey: FeatureRequestKey, onResult: (List<String>?) -> Unit): ValueEventListener {
        val ref = FirebaseRefs.voteRef(dayKey)
        val exceptionTitle = "FeatureRequestDataManager.observeFeatureRequestVote"
        val errorHandler = NordeNoApplication.exceptionHandler
        return withContext(Dispatchers.IO + errorHandler) {
            val listener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Handed on in the callback, in the order the snapshots come, so the screen
                    // knows a stored vote before the next tap (a task of its own may run late or
                    // out of order); only the read is recorded in a launched task.
                    launchTask("RTobsDocTy") {
                        StatsLogger.recordStat(exceptionTitle, "votes", StatsLogger.ActionType.Read, isRT = true)
                    }
                    // The stored string has the form "value ||| dayKey", as written by
                    // setFeatureRequestVote, so "A ||| d1" arrives as ["A", "d1"]. A missing node
                    // arrives as null.
                    val value = snapshot.getValue(String::class.java)?.split(" ||| ")
                    onResult(value)
                }
                override fun onCancelled(error: DatabaseError) {
                    // Invalid or expired token, or permission denied
                    val isAuthError = error.code == DatabaseError.INVALID_TOKEN ||
                            error.code == DatabaseError.EXPIRED_TOKEN ||
                            error.code == DatabaseError.PERMISSION_DENIED
                    val exception = error.toException()
                    if (!isAuthError || Authentication.isLoggedIn()) {
                        if (isAuthError) Authentication.startBackgroundWork()
                        AnalyticsLogger.logException(Exception(exceptionTitle, exception), false)
                    }
                }
            }
            ref.addValueEventListener(listener)
            return@withContext listener
        }
    }

    @AddTrace(name = "setFeatureRequestVote")
    suspend fun setFeatureRequestVote(requestId: FeatureRequestKey, value: String, dayKey: String, lastValue: String?): Boolean {
        val exceptionTitle = "FeatureRequestDataManager.setFeatureRequestVote"
        var isSuccessful = false
        try {
            StatsLogger.recordStat("setFeatReqVote", "featurerequests", StatsLogger.ActionType.Write, isRT = true)
            val votesUDRef = FirebaseRefs.featureRequests
            val data = mutableMapOf<String, Any>()
            // One entry per user per day is kept under dayID/userID, so a later vote overwrites
            // the earlier one.
            data["votes/${requestId.dayID}/${requestId.userID}"] = "$value ||| $dayKey"
            // Tallies move only when the choice changes. With lastValue "A" and value "B", sum/B
            // goes up by one and sum/A down by one. On a first vote, with lastValue null or blank,
            // only sum/B goes up. Repeating the same value rewrites only the vote entry.
            if (value != lastValue) {
                data["sum/$value"] = ServerValue.increment(1)
            }
            if (value != lastValue && !lastValue.isNullOrBlank()) {
                data["sum/$lastValue"] = ServerValue.increment(-1)
            }
            // updateChildren applies every path in data as one update, so the vote entry and the
            // tallies change together or not at all.
            val voteUDTask = votesUDRef.updateChildren(data)
            voteUDTask.awaitTask("setFeatReqVote")
            isSuccessful = true
        } catch (th: Throwable) {
            NordeNoApplication.log(th, exceptionTitle, false)
        }
        return isSuccessful
    }
}
