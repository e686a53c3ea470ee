/*
 * Reads, watches and writes the discussion data for one card: pages and live queries of the deck's
 * Firestore discussion comments, plus a Realtime Database boolean that marks the card's discussion
 * notification. Paging works by cursor: getCardDiscussionPage returns the last document snapshot,
 * and the caller passes it back as startAfter to get the next page. Both observe methods register
 * their listener on the IO dispatcher and return the listener or registration to the caller, since
 * nothing here removes them. Saving a comment logs and rethrows failures, while setting the
 * notification flag logs them only.
 */
package app.nordeno.android.data.manager.realtime

import app.deck.key.CardKey
import app.firebase.database.StatsLogger
import app.firebase.database.FirestoreDB
import app.firebase.database.FirestoreDB.DeckRefs
import app.firebase.database.FirebaseRefs
import app.deck.model.CardDiscussion
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CardDiscussionDataManager {

    /**
     * Returns null when the snapshot is null or empty, and otherwise the page's comments with its
     * last document. For example, with pageLimit 20 and startAfter null it returns up to the first
     * 20 comments; passing back the returned snapshot fetches the next 20.
     */
    suspend fun getCardDiscussionPage(
        cardKey: CardKey,
        startAfter: DocumentSnapshot?,
        pageLimit: Long,
        source: Source
    ): Pair<List<CardDiscussion>, DocumentSnapshot?>? {
        val trace = FirebasePerformance.startTrace("getCardDiscussionPage")

        val firestoreTask = DeckRefs.deckDiscussionsQuery(cardKey)
            .limit(pageLimit)
            .let {
                if (startAfter != null) it.startAfter(startAfter) else it
            }.get(source)

        val snapshot = firestoreTask.awaitTask("firestore get card discussion (${cardKey.deckID}) - source: $source", source)
        // The logged read count is the document count plus one, so a page of 20 logs 21 and a null
        // snapshot logs 1.
        StatsLogger.logRead("getCardDiscussionPage", "discussions", source, (snapshot?.size() ?: 0) + 1)

        var newStartAfter: DocumentSnapshot? = null
        val newData = snapshot?.let {
            if (it.isEmpty) {
                // The trace is stopped before this early return, so it is stopped on every path
                // out of the method.
                trace.stop()
                // This return leaves the whole method, not just the let block, so an empty page
                // yields null rather than an empty list.
                return null
            }

            val documents = it.toObjects(CardDiscussion::class.java).toList()
            // The last document of this page becomes the cursor for the following call.
            newStartAfter = it.last()
            documents
        }

        trace.stop()
        return newData?.let{ Pair(it, newStartAfter) }
    }

    /**
     * onChange receives the flag's value each time it changes, or null when the node holds no
     * value.
     */
    suspend fun observeDiscussionNotification(
        cardKey: CardKey,
        onChange: (Boolean?) -> Unit
    ): ValueEventListener {
        val logTag = "CardDiscussionManager.observeDiscussionNotification"
        val notificationRef = FirebaseRefs.notificationRef(cardKey)
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            notificationRef.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    val code = error.code
                    // Invalid or expired tokens and denied permission count as auth errors; every
                    // other code is always reported.
                    val isAuthError = code == DatabaseError.INVALID_TOKEN ||
                        code == DatabaseError.EXPIRED_TOKEN ||
                        code == DatabaseError.PERMISSION_DENIED
                    val exception = error.toException()

                    // auth errors are only reported while a user is signed in
                    var skipReport = true
                    if (isAuthError) {
                        if (Authentication.isLoggedIn()) {
                            // For a signed-in user, an auth failure also starts Authentication's
                            // background work before it is reported.
                            Authentication.startBackgroundWork()
                            skipReport = false
                        }
                    } else {
                        skipReport = false
                    }
                    if (!skipReport) {
                        AnalyticsLogger.logException(Exception(logTag, exception), false)
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // The callback runs through launchTask, not directly inside the database
                    // listener.
                    launchTask("RTobsDocTy") {
                        StatsLogger.recordStat(logTag, "notifications", StatsLogger.ActionType.Read, isRT = true)
                        onChange(snapshot.getValue(Boolean::class.java))
                    }
                }
            })
        }
    }

    /**
     * Each update passes the whole current result of up to limit comments to onChange; errors are
     * logged and never reach the callback.
     */
    suspend fun observeLastCardDiscussions(
        cardKey: CardKey,
        limit: Long,
        onChange: (List<CardDiscussion>) -> Unit,
    ): ListenerRegistration {
        val logTag = "CardDiscussionManager.observeCardDiscussion"
        val query = DeckRefs.deckDiscussionsQuery(cardKey)
            .limit(limit)
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            query.addSnapshotListener { value, error ->
                launchTask("FSobsCol") {
                    if (error != null) {
                        AnalyticsLogger.logException(Exception(logTag, error), false)
                    } else if (value != null) {
                        StatsLogger.recordStat(logTag, "discussions", StatsLogger.ActionType.Read)
                        onChange(value.toObjects(CardDiscussion::class.java))
                    }
                }
            }
        }
    }

    /**
     * Returns without writing for the test lab account or when no user id is available.
     */
    suspend fun saveNewDiscussionComment(cardKey: CardKey, comment: String, isSystem: Boolean) {
        val logTag = "CardDiscussionManager.saveNewDiscussionComment"
        try {
            if (Authentication.testLabAccount) return

            // not logged in
            val currentUserId = Authentication.getUid() ?: return

            StatsLogger.recordStat("saveNewDiscussionComment", "discussions", StatsLogger.ActionType.Write)

            val deckId = cardKey.deckID
            // Sets FirestoreDB.InitGuard.initialized to true before the Firestore instance is
            // fetched.
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }
            var firestore: FirebaseFirestore? = null
            // If getInstance throws, the error is logged here, then the non-null assertion below
            // throws, and the outer catch logs and rethrows that.
            try {
                firestore = FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
            }

            val newDoc = firestore!!.collection("decks")
                .document(deckId)
                .collection("discussions")
                .document()
            // document() with no argument creates a new id, and the comment stores that same id as
            // commentID; first carries isSystem.
            newDoc.set(
                CardDiscussion(
                    commentID = newDoc.id,
                    deckID = cardKey.deckID,
                    cardID = cardKey.cardID,
                    userID = currentUserId,
                    createDate = Timestamp.now(),
                    content = comment,
                    false,
                    first = isSystem
                )
            ).awaitTask("firestore save card discussion comment", onError = { throw it })
        } catch (e: Throwable) {
            // Failures are logged and rethrown, so the caller can give the unsaved comment back.
            NordeNoApplication.log(e, logTag, false)
            throw e
        }
    }

    /**
     * Writes to the same node that observeDiscussionNotification listens to, so active listeners
     * receive the new value.
     */
    suspend fun setCardDiscussionNotification(cardKey: CardKey, isEnabled: Boolean) {
        val logTag = "CardDiscussionManager.setCardDiscussionNotification"
        try {
            StatsLogger.recordStat("setCardDiscussionNotification", "notifications", StatsLogger.ActionType.Write, isRT = true)
            FirebaseRefs.notificationRef(cardKey).setValue(isEnabled)
                .awaitTask("setCardDiscussionNotification")
        } catch (e: Throwable) {
            // Failures are logged and swallowed.
            NordeNoApplication.log(e, logTag, false)
        }
    }
}
