/*
 * Handles one Firestore query result for deck head usages. It records a read stat, then either
 * handles the error or pushes the converted usages into DeckHeadUsageCacheManager's in-memory
 * cache. Auth errors while logged in start Authentication background work and are still logged.
 * Auth errors while logged out are dropped silently, and other errors go to analytics. After a
 * successful update, the shared usageSyncPending flag lets at most one modified-deck check start
 * while the flag stays true.
 */
package app.nordeno.android.data.manager.cache

import app.firebase.database.StatsLogger
import app.deck.model.DeckHeadUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max

class DeckHeadUsageUpdater(private val owner: DeckUsagesObserver.Collector, private val snapshot: QuerySnapshot?, private val exception: FirebaseFirestoreException?) {

    suspend fun run() {
        // The read count is the number of document changes but at least 1, so 0 changes counts as
        // 1 and 5 counts as 5; a null snapshot counts as not from cache.
        StatsLogger.recordStat(
            owner.observer.title,
            owner.observer.collection,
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
                        owner.observer.title,
                        exception
                    ),
                    false
                )
            }
            // Returning here leaves the cached usages untouched when the snapshot failed.
            return
        }

        val usages = snapshot?.toObjects(DeckHeadUsage::class.java)?.toList()
        // Each converted usage is keyed to its change type; if two changes convert to equal
        // usages, toMap keeps the later type.
        val usageMapToUpdate = snapshot?.documentChanges?.map {
            it.document.toObject(DeckHeadUsage::class.java) to it.type
        }?.toMap()
        DeckHeadUsageCacheManager.updateUsagesInMemCache(
            changedUsage = owner.observer.userId,
            current = usages ?: emptyList(),
            changeTypesMap = usageMapToUpdate ?: emptyMap()
        )

        // Check modified decks
        if (!DeckHeadUsageCacheManager.usageSyncPending) {
            GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                CheckModifiedDeckHeadsJob("io-global(30)-chk deck heads in cache", 30, null).run()
            }
            // The flag is set right after launching, so later snapshots skip the launch; the job
            // runs for up to 30 seconds with no deck key.
            DeckHeadUsageCacheManager.usageSyncPending = true
        }
    }
}
