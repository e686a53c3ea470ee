/*
 * Handles one Firestore callback for card discussions: it records a read statistic, then either
 * reports the error or passes the decoded discussions to the observer. Snapshot and exception come
 * in through the constructor, and run takes the stat topic and path from the outer listener's
 * observer.
 */
package app.nordeno.android.data.manager.realtime

import app.firebase.database.StatsLogger
import app.deck.model.CardDiscussion
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlin.math.max

internal class ObserveCardDiscussionsBlock(private val outer: CardDiscussionsObserver.Listener, private val snapshot: QuerySnapshot?, private val exception: FirebaseFirestoreException?) {

    fun run() {
        val topic = outer.observer.title
        val path = outer.observer.path

        // The read count is at least 1, so an error with no snapshot, or a snapshot with zero
        // changes, counts 1, while 3 changes count 3; missing metadata counts as not from cache.
        StatsLogger.recordStat(
            topic,
            path,
            StatsLogger.ActionType.Read,
            snapshot?.metadata?.isFromCache ?: false,
            max(snapshot?.documentChanges?.size ?: 0, 1)
        )

        if (exception != null) {
            // Permission errors are only reported while signed in, after starting background work;
            // any other error is always reported.
            if (exception.code == FirebaseFirestoreException.Code.PERMISSION_DENIED ||
                exception.code == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                // Signed-out permission errors are dropped without logging.
                if (Authentication.isLoggedIn()) {
                    Authentication.startBackgroundWork()
                    AnalyticsLogger.logException(
                        Exception(topic, exception),
                        false
                    )
                }
            } else {
                AnalyticsLogger.logException(
                    Exception(topic, exception),
                    false
                )
            }
        } else {
            // Decodes every document in the snapshot, not only the changed ones.
            val data = snapshot?.toObjects(CardDiscussion::class.java)?.toList()
            val dataWithTypes = snapshot?.documentChanges?.map { docChange ->
                    Pair(docChange.document.toObject(CardDiscussion::class.java), docChange.type)
                }
            val metadata = snapshot?.metadata
            // A null snapshot with no exception delivers an empty list.
            outer.observer.onChanged(data ?: listOf())
        }
    }
}
