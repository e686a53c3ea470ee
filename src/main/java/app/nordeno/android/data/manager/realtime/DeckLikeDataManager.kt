/*
 * Reads and writes one Boolean like flag per deck in Firebase Realtime Database, at the reference
 * FirebaseRefs.likeRef gives for a deck key. observeDeckLike attaches a lasting listener that
 * hands every snapshot to the caller as a Boolean and returns that listener so it can later be
 * removed from the reference. setDeckLike writes the flag and reports the outcome as true or false
 * instead of throwing. Both record a stats entry for each read or write.
 */
package app.nordeno.android.data.manager.realtime

import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.deck.key.DeckKey
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeckLikeDataManager {

    suspend fun observeDeckLike(
        key: DeckKey,
        onLiked: (Boolean) -> Unit
    ): ValueEventListener {
        val reference = FirebaseRefs.likeRef(key)
        // The listener is registered on the IO dispatcher, and what addValueEventListener returns
        // is passed back to the caller.
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            reference.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    val title = "DeckLikeDataManager.observeDeckLike"
                    // Only these three codes count as auth failures, so any other cancellation is
                    // always reported.
                    val isAuthError = error.code == DatabaseError.INVALID_TOKEN ||
                        error.code == DatabaseError.EXPIRED_TOKEN ||
                        error.code == DatabaseError.PERMISSION_DENIED
                    val exception = error.toException()
                    // Auth errors are only reported while signed in, and then end the session
                    var report = true
                    if (isAuthError) {
                        if (Authentication.isLoggedIn()) {
                            Authentication.signOut()
                        } else {
                            report = false
                        }
                    }
                    if (report) {
                        AnalyticsLogger.logException(Exception(title, exception), false)
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // Recording the stat in a separate task keeps the callback from waiting on it.
                    launchTask("RTobsDocTy") {
                        StatsLogger.recordStat(
                            "DeckLikeDataManager.observeDeckLike",
                            "likes",
                            StatsLogger.ActionType.Read,
                            isRT = true
                        )
                    }
                    // Handed on in the callback, in the order the snapshots come (a task of its
                    // own may run late or out of order and leave a stale like state).
                    val value = snapshot.getValue(Boolean::class.java)
                    // A missing node yields null and maps to false, the same as a stored false.
                    onLiked(value == true)
                }
            })
        }
    }

    @AddTrace(name = "setDeckLike")
    suspend fun setDeckLike(key: DeckKey, isLiked: Boolean): Boolean {
        return try {
            // The stat is recorded before the write, so it counts failed attempts too.
            StatsLogger.recordStat("setDeckLike", "likes", StatsLogger.ActionType.Write, isRT = true)
            FirebaseRefs.likeRef(key).setValue(isLiked).awaitTask("realtime database save new deck like $isLiked")
            true
        } catch (c: Throwable) {
            NordeNoApplication.log(c, "DeckLikeDataManager.setDeckLike", false)
            false
        }
    }

}
