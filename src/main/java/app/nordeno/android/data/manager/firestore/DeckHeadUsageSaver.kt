/*
 * Records that the signed-in user has started using a deck. It builds a usage record from the deck
 * head, writes it to Firestore in a one-document batch and waits for the commit. It then starts a
 * background download of the deck content when the deck has no state yet. Every throwable is
 * logged and becomes a false result instead of being rethrown.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.business.DeckStateQuery
import app.firebase.database.StatsLogger
import app.firebase.database.FirestoreDB.DeckUsageRefs
import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.deck.model.DeckHead
import app.deck.model.DeckHeadUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

internal object DeckHeadUsageSaver {
    
    /**
     * Returns false at once when no user id is available. Otherwise the result reflects only
     * whether the usage document was queued into the batch, provided the commit wait and the state
     * query then complete without throwing.
     */
    suspend fun saveNewDeckUsage(deckHead: DeckHead): Boolean {
        
        val methodName = "DeckHeadUsageDataManager.saveNewDeckUsage"
        
        try {
            val userId: String = Authentication.getUid() ?: return false
            
            val deckUsage = DeckHeadUsage.createNewUsage(userId, deckHead)
            
            var success = false
            
            val logItemName = deckHead.deckID
            
            // one-time marking of the Firestore holder as initialised
            val initialized = FirestoreDB.InitGuard.initialized
            // The flag is checked again inside the lock, so the assignment runs once; only the
            // flag is set and the Firestore instance is left untouched.
            if (!initialized) {
                synchronized(initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }
            
            // If getInstance fails, the failure is logged and null is returned, so the non-null
            // assertion below throws into the outer catch and the method returns false.
            val firestore: FirebaseFirestore? = try {
                FirebaseFirestore.getInstance()
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "FirebaseInstances.getFirestore", false)
                null
            }
            val batch: WriteBatch = firestore!!.batch()
            val trace: Trace = FirebasePerformance.startTrace("saveNewDeckUsageInBatch")
            
            // Holds true once the set call is queued, or null if stat recording or the set call
            // threw; the batch is committed in either case.
            val added: Boolean? = try {
                StatsLogger.recordStat(
                    "saveNewDeckUsageInBatch",
                    "deckusages",
                    StatsLogger.ActionType.Write
                )
                batch.set(
                    DeckUsageRefs.deckUsageDocument(deckUsage.key()),
                    deckUsage
                )
                true
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "DeckHeadUsageDataManager.saveNewDeckUsageInBatch", false)
                null
            }
            trace.stop()
            success = added ?: false
            
            val commitBatchTask = batch.commit()
            
            commitBatchTask.awaitTask("firestore commit batch firestore save new deckusage - head")
            
            val deckState = DeckStateQuery.queryState(deckHead.deckID, deckHead)
            
            // Content is downloaded only for decks with no existing state, so decks that are
            // already present are not fetched again.
            if (!deckState.hasState) {
                DeckContentStorageDownloadManager.startDownloadWorker(deckUsage.deckID)
            }
            
            return success
            
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, methodName, false)
        }
        
        return false
    }
}
