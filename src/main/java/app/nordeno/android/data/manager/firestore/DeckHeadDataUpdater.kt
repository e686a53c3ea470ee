/*
 * Processes one Firestore snapshot of owned deck heads for ObserveOwnedDeckHeadsTask. It records a
 * read stat and applies the same error rules as the usage updater: logged-out auth errors stay
 * silent, and logged-in ones start background work. Only on success does it hand every document,
 * converted to DeckHead, to task.onChange.
 */
package app.nordeno.android.data.manager.firestore

import app.firebase.database.StatsLogger
import app.deck.model.DeckHead
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlin.math.max

class DeckHeadDataUpdater(private val owner: ObserveOwnedDeckHeadsTask.Collector, private val snapshot: QuerySnapshot?, private val exception: FirebaseFirestoreException?) {

    suspend fun run() {
        val task = owner.task
        // The read count is at least 1, so an empty or null snapshot still records one read.
        StatsLogger.recordStat(
            task.title,
            task.collection,
            StatsLogger.ActionType.Read,
            snapshot?.metadata?.isFromCache ?: false,
            max(snapshot?.documentChanges?.size ?: 0, 1)
        )
        if (exception != null) {
            val isAuthError = exception!!.getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED || exception!!.getCode() == FirebaseFirestoreException.Code.UNAUTHENTICATED
            var shouldLogError = true
            if (isAuthError) {
                if (Authentication.isLoggedIn()) {
                    Authentication.startBackgroundWork()
                } else {
                    shouldLogError = false
                }
            }
            if (shouldLogError) {
                AnalyticsLogger.logException(
                    Exception(
                        task.title,
                        exception
                    ),
                    false
                )
            }
            // On error, onChange is not called, so the task keeps whatever list it had.
            return
        }

        val decks = snapshot?.toObjects(DeckHead::class.java)?.toList()
        // The document changes are converted as well, but only the full list is handed on
        snapshot?.documentChanges?.map {
            it.document.toObject(DeckHead::class.java) to it.type
        }?.toMap()
        // A null snapshot without an exception reaches onChange as an empty list.
        task.onChange(decks ?: emptyList())
    }
}
