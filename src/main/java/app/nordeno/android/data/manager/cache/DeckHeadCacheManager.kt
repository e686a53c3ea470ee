/*
 * Keeps cached deck heads in step with Firestore in two ways: a one-off check that fetches decks
 * changed since a stored date, and a live listener on a single deck document. Both paths end by
 * posting DeckHeadUpdated events, so consumers get fresh or null deck heads without querying
 * Firestore themselves. The one-off check needs the user's private config from AdManager, then
 * moves its stored date forward so later checks fetch only newer changes.
 */
package app.nordeno.android.data.manager.cache

import app.nordeno.android.business.WaitFor
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.nordeno.android.data.manager.firestore.AdManager
import app.deck.model.DeckHead
import app.deck.model.UserPrivateConfig
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.common.base.DeckHeadUpdated
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

object DeckHeadCacheManager {
    /**
     * A non-null deckIds checks just that one id; null checks every deck id from the usage cache.
     * Any exception, including a failed chunk, is caught and logged, so callers never see it.
     */
    suspend fun checkModifiedDeckHeads(deckIds: String?) {
        try {
            if (!Authentication.isLoggedIn()) return
            // waits until the private config is available
            var privateConfig: UserPrivateConfig? = null
            // The lambda stores the config as a side effect, so the value seen on the last poll is
            // the one used below.
            WaitFor.awaitSuccess("private config for check deck modifications", 30, 250L) { privateConfig = AdManager.userConfig; privateConfig != null }
            if (privateConfig == null) AnalyticsLogger.logException(Exception("WF.NULL private config for check deck modifications, timeout: 30 sec"), false)
            // If the config never arrived, the function returns here after logging and fetches
            // nothing.
            val lastupdate = (privateConfig ?: return).lastDeckUpdate

            val decksToCheck = if (deckIds != null) listOf(deckIds)
                else DeckHeadUsageCacheManager.getUsages().map { du -> du.deckID }
            if (decksToCheck.isEmpty()) return

            // csak azokat kérjük le, amik érintettek
            val chunks = decksToCheck.chunked(10)
            // One read stat is recorded per chunk; chunks is never empty here because an empty id
            // list returned above.
            StatsLogger.recordStat("checkModifiedDeckHeads", "decks", StatsLogger.ActionType.Read, amount = max(chunks.size, 1))
            val decks = mutableListOf<DeckHead>()
            for (deckIdsChunk in chunks) {
                val querySnapshot = FirestoreDB.DeckRefs.decksUpdatedSince(deckIdsChunk, lastupdate).get(Source.DEFAULT).awaitTask("checkModifiedDeckHeads")
                // A null snapshot or object list throws and aborts the whole check, so decks from
                // earlier chunks are neither posted nor used to move the date.
                querySnapshot?.toObjects(DeckHead::class.java)?.let { decks.addAll(it.filterNotNull()) }
                    ?: throw IllegalStateException("A paklik frissítése nem sikerült. ${deckIdsChunk.joinToString(separator = "|")}")
            }

            // Every changed deck is posted before the stored date is advanced.
            decks.forEach { dh -> DeckHeadUpdated(dh.deckID, dh).post() }
            // Takes the latest modification date among the returned decks, so the next check
            // starts from the newest change seen here. If nothing came back, the stored
            // date stays as it is.
            decks.mapNotNull { dh -> dh.lastModifiedDate }.maxOrNull()?.let { updateAt -> AdManager.setLastDeckUpdate(updateAt) }
        }
        catch (t: Throwable) { NordeNoApplication.log(t, "checkModifiedDeckHeads", false) }
    }

    /**
     * Each snapshot event becomes one DeckHeadUpdated post; the caller keeps the returned
     * registration to stop the updates.
     */
    suspend fun observeDeckHead(deckid: String): ListenerRegistration {
        // one-time setup flag of the Firestore access
        val initialized = FirestoreDB.InitGuard.initialized
        if (!initialized) {
            synchronized(initialized) {
                if (!FirestoreDB.InitGuard.initialized) FirestoreDB.InitGuard.initialized = true
            }
        }
        val firestore: FirebaseFirestore? = try {
            FirebaseFirestore.getInstance()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "FirebaseInstances.getFirestore", false)
            null
        }
        val documentReference = firestore!!.collection("decks").document(deckid)
        // Only the registration runs on the IO dispatcher; its result is what withContext returns.
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            val listener = EventListener<DocumentSnapshot> { documentSnapshot, firebaseFirestoreException ->
                launchTask("FSobsDoc") {
                    val title = "DeckHeadCacheManager.observeDeckHead"
                    val coll = "decks"
                    // A read counts as cached only when the snapshot metadata says so; a null
                    // snapshot counts as not cached.
                    StatsLogger.recordStat(title, coll, StatsLogger.ActionType.Read, isCache = documentSnapshot?.metadata?.isFromCache() == true)
                    firebaseFirestoreException?.let {
                        // permission errors while logged out are not reported
                        val ignored = if (it.code == FirebaseFirestoreException.Code.PERMISSION_DENIED || it.code == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                            // While logged in, permission or authentication errors start
                            // background authentication work and are still reported.
                            if (Authentication.isLoggedIn()) { Authentication.startBackgroundWork(); false }
                            else true
                        }
                        else false
                        if (!ignored) AnalyticsLogger.logException(Exception(title, it), false)
                        // After an error nothing is posted, so the last known deck head stays in
                        // place.
                        return@launchTask
                    }
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        val deckHead = documentSnapshot.toObject(DeckHead::class.java) ?: run {
                            // A snapshot that cannot be converted is logged and posts nothing.
                            AnalyticsLogger.logException(Exception("Nem jó típus jött vissza itt: $title"), false)
                            return@launchTask
                        }
                        DeckHeadUpdated(deckid, deckHead).post()
                    } else {
                        // A missing or deleted document posts null, so listeners can drop their
                        // cached head.
                        DeckHeadUpdated(deckid, null).post()
                    }
                }
            }
            documentReference.addSnapshotListener(listener)
        }
    }
}
