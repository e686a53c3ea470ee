/*
 * Reads and writes deck head documents in the Firestore "decks" collection. It covers a live
 * listener on the signed-in user's decks, lookups by deck ID or sharing ID, merged saves, claiming
 * and releasing ownership, and version and size updates. Every operation gets the collection from
 * decksCollection and reports a read or write to StatsLogger before calling Firestore, then waits
 * for the task through awaitTask. Successful getHead and saveHead calls post a DeckHeadUpdated
 * event carrying the head. Ownership lives in ownerUserID: setOwnership writes it only while it is
 * blank, and dropHead sets it to null and raises ownerNotification.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckHeadValidator
import app.nordeno.android.business.MessageDisplay
import app.adapter.ErrorHandled
import app.nordeno.android.infrastructure.awaitTask
import app.common.base.DeckHeadUpdated
import app.common.base.FetchPolicy
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.deck.model.DeckHead
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DeckHeadDataManager {
    
    /**
     * Bundles a fetched head with snapshot metadata. All three fields are null when awaitTask
     * yields no snapshot, so callers can tell "no answer" apart from a missing document (exists ==
     * false).
     */
    data class DeckHeadWithMeta(
        val head: DeckHead?,
        val isFromCache: Boolean?,
        val exists: Boolean?
    )
    
    // Marks the shared Firestore setup as initialized once and returns the decks collection.
    private fun decksCollection(): CollectionReference {
        val initialized = FirestoreDB.InitGuard.initialized
        if (!initialized) {
            synchronized(initialized) {
                if (!FirestoreDB.InitGuard.initialized) {
                    FirestoreDB.InitGuard.initialized = true
                }
            }
        }
        val firestore = try {
            FirebaseFirestore.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
            null
        }
        return firestore!!.collection("decks")
    }
    
    /**
     * Returns null and registers nothing when no user is signed in. Otherwise the caller owns the
     * returned registration and must remove it to stop updates.
     */
    suspend fun observeOwnedDeckHeads(onChange: (List<DeckHead>) -> Unit): ListenerRegistration? {
        val userId = Authentication.getUid() ?: return null
        
        val query = decksCollection()
            .whereEqualTo("ownerUserID", userId)
        
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            // Each event passes onChange the full current list of matching decks, not only the
            // changes. An event with an error is logged, and onChange is not called for it.
            query.addSnapshotListener { snapshot, error ->
                launchTask("FSobsCol") {
                    when {
                        error != null -> NordeNoApplication.log(
                            error,
                            "DeckHeadDataManager.observeOwnedDeckHeads",
                            false
                        )
                        snapshot != null -> onChange(
                            snapshot.toObjects(DeckHead::class.java).filterNotNull()
                        )
                    }
                }
            }
        }
    }
    
    @AddTrace(name = "getHeadFromSharing")
    suspend fun getHeadFromSharing(
        sharingId: String?,
        source: Source = Source.DEFAULT
    ): DeckHead? {
        // Records a single read even though the query can match several documents. Only the first
        // match is returned, in the order Firestore delivers them.
        StatsLogger.logRead("getHeadFromSharing", "decks", source, amount = 1)
        val query = decksCollection()
            .whereEqualTo("sharingID", sharingId)
        
        val snapshot = query.get(source).awaitTask(
            name = "firestore get deck head from sharing ($sharingId) - source: $source",
            source = source
        )
        // Null when there is no snapshot or no document has this sharingID.
        return snapshot?.toObjects(DeckHead::class.java)
            ?.filterNotNull()
            ?.firstOrNull()
    }
    
    /**
     * The fetch policy goes to FirestoreDB.withCache, and each source it picks is read through
     * getHead. Only the head is kept; the cache and exists metadata are dropped.
     */
    suspend fun getHeadFromSource(
        deckId: String,
        fetchPolicy: FetchPolicy
    ): DeckHead? = FirestoreDB.withCache(
        name = "getHead",
        policy = fetchPolicy,
        block = { source -> getHead(deckId, source).head }
    )
    
    @AddTrace(name = "getHead")
    suspend fun getHead(deckId: String, source: Source): DeckHeadWithMeta {
        StatsLogger.logRead("getHead", "decks", source, amount = 1)
        val docRef = decksCollection().document(deckId)
        
        val snapshot = docRef.get(source).awaitTask(
            name = "firestore get deck head ($deckId) - source: $source",
            source = source
        )
        
        // toObject gives null for a document that does not exist, so no DeckHeadUpdated event is
        // posted for a missing deck.
        val deckHead = snapshot?.toObject(DeckHead::class.java)
        deckHead?.let {
            DeckHeadUpdated(
                deckid = it.deckID,
                head = it
            ).post()
        }
        
        return DeckHeadWithMeta(
            head = deckHead,
            isFromCache = snapshot?.metadata?.isFromCache,
            exists = snapshot?.exists()
        )
    }
    
    @AddTrace(name = "saveHead")
    suspend fun saveHead(head: DeckHead) {
        StatsLogger.recordStat(
            title = "saveHead",
            collectionName = "decks",
            actionType = StatsLogger.ActionType.Write
        )
        
        val deckId = head.deckID
        
        val docRef = decksCollection().document(deckId)
        
        // With merge, only the keys in generateUpdateMap are written, and any other stored fields
        // stay as they are. If the document is missing, it is created.
        docRef.set(
            head.generateUpdateMap(),
            SetOptions.merge()
        ).awaitTask("saveHead")
        
        // The event and the log message come only after the write task has been awaited.
        DeckHeadUpdated(head.deckID, head).post()
        AnalyticsLogger.logCrashlyticsMessage("fd_deck_save_to_fs ${head.deckID}", false)
    }
    
    @AddTrace(name = "setOwnership")
    suspend fun setOwnership(ownerUserId: String, deckId: String) {
        val head = getHeadFromSource(
            deckId = deckId,
            fetchPolicy = FetchPolicy.NetworkOnly
        )
        // The network-only pre-check skips the transaction when the head is missing or already
        // owned. claimed is then false, which shows the failure dialog below.
        val claimed = if (head != null && head.ownerUserID.isNullOrBlank()) {
            StatsLogger.recordStat(
                title = "setOwnership",
                collectionName = "decks",
                actionType = StatsLogger.ActionType.Write
            )
            
            val docRef = decksCollection().document(deckId)
            
            // The transaction reads the owner again because another client may claim the deck
            // between the pre-check and the write. The lambda returns true only when it writes the
            // new owner. Because Firestore can run a transaction function more than once, it uses
            // only transaction reads and writes.
            docRef.firestore.runTransaction { transaction ->
                val currentOwner = transaction.get(docRef).getString("ownerUserID")
                if (currentOwner.isNullOrBlank()) {
                    transaction.update(
                        docRef,
                        mapOf("ownerUserID" to ownerUserId, "lastModifiedDate" to FieldValue.serverTimestamp())
                    )
                    true
                } else {
                    false
                }
            }.awaitTask("firestore get deckhead ownership ($deckId)", onError = {
                MessageDisplay.toastResource(
                    messageRes = R.string.deckview_orphan_failed_message,
                    isLong = true
                )
                ErrorHandled(false)
            })
        } else false
        // A failed write has shown its toast already (claimed is null then).
        if (claimed == false) {
            MessageDisplay.launchUntitledJob(
                logTitle = "getownfail",
                messageRes = R.string.deckview_orphan_failed_message,
                titleRes = R.string.deckview_orphan_failed_title
            )
        }
    }
    
    @AddTrace(name = "setNewVersion")
    suspend fun setNewVersion(
        deck: DeckHead,
        cardsCount: Int,
        version: Long,
        mediaCount: Int?,
        jsonSizeB: Int?,
        mediaSizeB: Int
    ) {
        StatsLogger.recordStat(
            title = "setNewVersion",
            collectionName = "decks",
            actionType = StatsLogger.ActionType.Write
        )
        
        // cardsCount is written to both count fields. For example, cardsCount 40 stores 40 in
        // cardsCount and 40 in cardsCountEditor. searchable is worked out again from the deck's
        // title and visibility together with the new count.
        val updateMap = mutableMapOf<String, Any?>(
            "lastModifiedDate" to FieldValue.serverTimestamp(),
            "version" to version,
            "cardsCount" to cardsCount,
            "cardsCountEditor" to cardsCount,
            "mediaSizeB" to mediaSizeB,
            "searchable" to DeckHeadValidator.isSearchable(
                name = deck.title,
                cardsCount = cardsCount,
                visibility = deck.visibility
            )
        )
        
        // A null mediaCount or jsonSizeB leaves its key out, so the stored value is kept rather
        // than overwritten with null.
        mediaCount?.let {
            updateMap["mediaCount"] = it
        }
        
        jsonSizeB?.let {
            updateMap["jsonSizeB"] = it
        }
        
        val deckId = deck.deckID
        
        val docRef = decksCollection().document(deckId)
        
        // Unlike set with merge, update fails when the deck document does not exist.
        docRef.update(updateMap)
            .awaitTask("firestore deckhead set new version (${deck.deckID})")
    }
    
    @AddTrace(name = "dropHead")
    suspend fun dropHead(deckId: String): Boolean {
        // Returns true only when the update succeeds. A thrown exception is logged and gives
        // false, and a null result from awaitTask also falls through to false.
        return try {
            StatsLogger.recordStat(
                title = "dropHead",
                collectionName = "decks",
                actionType = StatsLogger.ActionType.Write
            )
            
            val docRef = decksCollection().document(deckId)
            
            // ownerUserID is set to null rather than removed. setOwnership's blank check treats
            // the deck as unowned again, so another user can claim it.
            docRef.update(
                mapOf(
                    "ownerUserID" to null,
                    "lastModifiedDate" to FieldValue.serverTimestamp(),
                    "ownerNotification" to true
                )
            ).continueWith { it.exception?.let { e -> throw e }; true }.awaitTask("firestore deckhead drop ownership ($deckId)", onError = {
                GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                    launchTask("bg-global(3)-untitled") { }
                }
                ErrorHandled(false)
            })
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckHeadDataManager.dropHead", false)
            null
        } ?: false
    }
}
