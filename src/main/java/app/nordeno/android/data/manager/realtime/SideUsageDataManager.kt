/*
 * Keeps the local Room table of side usages in step with a per-user realtime database path, and
 * deletes usages both locally and online. A LoginStateEvent starts reloadSideUsageObserver: with
 * nothing synced yet it reads the whole path once, otherwise it attaches a child listener for
 * entries newer than the highest stored server time. Every listener event goes through
 * handleSideUsageChange into saveSideUsageAndMinNext, which inserts the rows and posts a
 * MinNextCheckingEvent per usage. The four mutable fields are shared state and are only changed
 * while the named "reloadSideUsageObserver" mutex from MutexStats is held. All delete paths end in
 * deleteSideUsagesLocalAndOnline.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.launchTask

import com.google.firebase.perf.metrics.AddTrace

import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.DeckStateQuery
import app.common.base.EventBus
import app.common.base.FirstUsageEvent
import app.common.base.MinNextCheckingEvent
import app.common.base.LoginStateEvent
import app.common.base.SideUsagesEvent
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.firebase.database.FirebaseRefs
import app.deck.model.SideUsage
import app.deck.local.SideUsageEntity
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.firebase.database.StatsLogger
import app.deck.key.CardUsage

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

object SideUsageDataManager{
    /**
     * The child listener now attached to lastUserId's usages path, kept so it can be removed
     * before a new one is attached or when the signed in user changes.
     */
    var active_listener : ChildEventListener?= null
    /**
     * Set after the one-time full read, so the follow-up run takes the listener branch even if
     * that read stored nothing and the max server time is still 0.
     */
    var reload_observer_started = false
    var listenerRegistered = false
    /**
     * User whose path active_listener is attached to; null until the listener branch has run.
     */
    var lastUserId: String? = null

    init{
        // The observer runs on every LoginStateEvent once this object has been initialized.
        EventBus.registerToBus<LoginStateEvent>(this) { startReloadSideUsageObserver() }
    }

    /**
     * Launches instead of suspending, so the bus callback returns at once; concurrent runs are
     * serialized by the mutex inside reloadSideUsageObserver.
     */
    private fun startReloadSideUsageObserver(){
        launchTask("startReloadSideUsageObserver") {
            reloadSideUsageObserver()
        }
    }

    @AddTrace(name = "SideUsageDataManager.reloadSideUsageObserver")
    suspend fun reloadSideUsageObserver() {
        val mutexName = "reloadSideUsageObserver"
        val waitTime = System.currentTimeMillis()
        // The map is shared, so it is synchronized to keep two threads from creating two mutexes
        // under one name; every call with this name gets the same lock.
        val mutex = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(mutexName) { Mutex() } }
        mutex.lock()
        try{
            MutexStats.logMutexWait(waitTime, mutexName)
            try{
                val userId = Authentication.getUid()
                // The signed in user changed: drop the listener of the previous user
                if(lastUserId != null && userId != lastUserId) {
                    active_listener?.let {
                        // Removal must use the old user's path, since that is where the listener
                        // was attached.
                        FirebaseRefs.getSideUsagesForUser(lastUserId!!).removeEventListener(it)
                    }
                    listenerRegistered = true
                    lastUserId = null
                    active_listener = null
                    reload_observer_started = false
                }
                if(userId != null) {
                    // Highest server time stored locally for this user; null or 0 means nothing
                    // has been synced yet.
                    val max_version = RoomDB.getInstance().sideUsageDao().getLastServerTime(userId)
                    // Example: a fresh install gives null, so everything is read and saved, the
                    // flag is set and a new run is launched. That run waits on this mutex until
                    // this call unlocks, then finds the flag set and attaches a listener from the
                    // now stored maximum.
                    if ((max_version ?: 0L) == 0L && !reload_observer_started) {
                        readAllUsagesAtOnce(userId)
                        reload_observer_started = true
                        startReloadSideUsageObserver()
                    } else {
                        lastUserId = userId
                        listenerRegistered = false
                        // The previous listener is detached before the new one replaces it in
                        // active_listener, so the same event is not handled twice.
                        active_listener?.let {
                            FirebaseRefs.getSideUsagesForUser(userId).removeEventListener(it)
                        }
                        // Example: a local max of 1700 means children with servertime 1700 or less
                        // are not delivered again.
                        active_listener = createListener(userId, max_version ?: 0L)
                        if(!listenerRegistered){
                            listenerRegistered = true
                            FirstUsageEvent().post()
                        }
                    }
                }
            }catch(e: Throwable){
                // Errors are logged and swallowed, so the outer finally always releases the mutex.
                NordeNoApplication.log(e, mutexName, false)
            }
        }finally{
            mutex.unlock()
        }
    }

    /**
     * Orders the user's usages by their servertime child and starts after fromServerTime, so only
     * newer entries reach the listener, which is attached before this returns.
     */
    suspend fun createListener(userid: String, fromServerTime: Long): ChildEventListener {
        val sideUsageNewQuery = FirebaseRefs.getSideUsagesForUser(userid)
            .orderByChild("servertime")
            .startAfter(fromServerTime.toDouble())
        // The listener is attached on the IO dispatcher, with the application's exception handler
        // in the context.
        val sideUsageListener = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            ObserveCollectionTask(
                sideUsageNewQuery,
                "reloadSideUsageObserver",
                "sideusages",
                userid,
                userid
            ).invoke()
        }
        return sideUsageListener
    }

    /**
     * Save recent progress
     */
    @AddTrace(name = "SideUsageDataManager.handleSideUsageChange")
    suspend fun handleSideUsageChange(user:String, document: DataSnapshot) {
        // One mutex per snapshot key, so updates to the same usage are handled one at a time while
        // different keys can run concurrently.
        val mutexName = "handleSideUsageChange - ${document.key?:""}"
        val waitTime = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(mutexName){ Mutex() } }
        mutex.lock()
        try {
            MutexStats.logMutexWait(waitTime, mutexName)
            try {
                // A missing key, value or server time ends the call silently; the return is inside
                // try, so finally still unlocks.
                val key = SideUsageEntity.createKey(document.key, user)?:return
                val realtimeSideUsage = document.getValue(SideUsage::class.java)?:return
                val version = realtimeSideUsage.servertime?.toLong()?:return
                // The realtime object becomes a Room entity under the key built from the snapshot
                // key and user.
                val localSideUsage = realtimeSideUsage.toRoomSideUsage(key)
                saveSideUsageAndMinNext(localSideUsage)
            }catch(e: Throwable){
                NordeNoApplication.log(e, mutexName, false)
            }
        }finally{
            mutex.unlock()
        }
    }

    /**
     * Load all user side usages at once
     */
    suspend fun readAllUsagesAtOnce(user:String){
        val q = FirebaseRefs.getSideUsagesForUser(user)
        // Suspends until DocListLoadListener resumes the continuation; its error paths resume with
        // an empty map, so this call does not hang on a failed read.
        val realtimeSideUsage = suspendCancellableCoroutine<Map<String, SideUsage>> { continuation ->
            q.addListenerForSingleValueEvent(DocListLoadListener(continuation, q, "reloadSideUsageGetDocList", "sideusages"))
        }
        // An empty result saves nothing and logs no analytics event.
        if(realtimeSideUsage.isNotEmpty()){
            AnalyticsLogger.logEventValue("fd_sideusage_downloaded", realtimeSideUsage.size)
            val localSideUsage: Array<SideUsageEntity> = realtimeSideUsage.mapNotNull {
                // Entries whose key cannot be built are dropped rather than failing the whole
                // batch.
                val sk = SideUsageEntity.createKey(it.key, user)?.let { key ->
                    it.value.toRoomSideUsage(key)
                }?:return@mapNotNull null
                return@mapNotNull sk
            }.toTypedArray()
            saveSideUsageAndMinNext(*localSideUsage)
        }
    }

    /**
     * Save all new side usages and post an event for each deck they belong to
     */
    suspend fun saveSideUsageAndMinNext(vararg sideUsage: SideUsageEntity){
        if(sideUsage.isEmpty())return
        // All rows go in one insertAll call before any event is posted, so listeners of the event
        // see the stored data.
        RoomDB.getInstance().sideUsageDao().insertAll(* sideUsage)
        // Grouped by CardUsage, so one event is posted per distinct usage value and carries that
        // usage's deckID.
        val usagesPerDeck = mutableMapOf<CardUsage, MutableList<SideUsageEntity>>()
        sideUsage.forEach {
            usagesPerDeck.getOrPut(it.usage) { mutableListOf() }.add(it)
        }
        usagesPerDeck.entries.forEach {
            MinNextCheckingEvent(it.key.deckID) { true }.post()
        }
    }

    /**
     * Turns a single value read into the result of a suspended coroutine; the query, title and
     * collection arguments are not stored.
     */
    class DocListLoadListener : ValueEventListener {
        constructor(continuation: CancellableContinuation<Map<String, SideUsage>>, query: Query, title: String, collection: String){
            this.continuation = continuation
        }
        var continuation: CancellableContinuation<Map<String, SideUsage>>? = null
        override fun onDataChange(document: DataSnapshot) {
            val mutexLocation = "CommonDataManager.reloadSideUsageGetDocList realtime doclist listener"
            try {
                StatsLogger.recordStat("reloadSideUsageGetDocList", "sideusages", StatsLogger.ActionType.Read, isRT = true)
                // Children whose value cannot be read as SideUsage are left out of the map.
                val value = document.children.mapNotNull {
                    Pair(it.key ?: "", it.getValue(SideUsage::class.java)?:return@mapNotNull null)
                }.toMap()
                continuation!!.resume(value)
            }catch(e: Throwable){
                NordeNoApplication.log(e, mutexLocation, false)
                // The isActive check keeps this fallback from resuming a continuation that has
                // already been resumed or cancelled.
                continuation?.takeIf { it.isActive }?.resume(mapOf())
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // -3, -6 and -7: permission denied, expired token and invalid token
            val isPermissionError = databaseError.code == -7 || databaseError.code == -6 || databaseError.code == -3
            val exception = databaseError.toException()
            var ignored = true
            // Permission-type errors sign the user out only while still logged in and are reported
            // only in that case; every other error is reported.
            if(isPermissionError){
                if(Authentication.isLoggedIn()){
                    Authentication.signOut()
                    ignored = false
                }
            } else {
                ignored = false
            }
            if(!ignored){
                AnalyticsLogger.logCrashlyticsException(Exception("reloadSideUsageGetDocList", exception))
            }
            // Always resumes with an empty map, so readAllUsagesAtOnce returns and saves nothing.
            continuation!!.resume(mapOf())
        }
    }

    /**
     * Observes latest modifications of usage data
     */
    class ObserveCollectionTask(
        val query: Query,
        val title: String,
        val collection: String,
        val changedUserId: String,
        val userId: String
    ){
        /**
         * Builds the listener, attaches it to the query and returns it so the caller can detach it
         * later.
         */
        suspend fun invoke() : ChildEventListener{
            val sideUsageListener = object : ChildEventListener {
                override fun onCancelled(p0: DatabaseError) {
                    // -3, -6 and -7: permission denied, expired token and invalid token
                    val isPermissionError = p0.code == -7 || p0.code == -6 || p0.code == -3
                    val exception = p0.toException()
                    var ignored = true
                    if(isPermissionError){
                        if(Authentication.isLoggedIn()){
                            Authentication.signOut()
                            ignored = false
                        }
                    } else {
                        ignored = false
                    }
                    if(!ignored){
                        AnalyticsLogger.logCrashlyticsException(Exception(title, exception))
                    }
                }

                override fun onChildChanged(p0: DataSnapshot, p1: String?) {
                    // Each event launches its own task, so events on different keys may be handled
                    // in any order; the per-key mutex in handleSideUsageChange keeps one key in
                    // order.
                    launchTask("RTobsColC") {
                        StatsLogger.recordStat(title, collection, StatsLogger.ActionType.Read, isRT = true)
                        handleSideUsageChange(changedUserId, p0)
                    }
                }

                // Moves and removals only record a read stat; local rows stay as they are.
                override fun onChildMoved(p0: DataSnapshot, p1: String?) {
                    launchTask("RTobsColM") {
                        StatsLogger.recordStat(title, collection, StatsLogger.ActionType.Read, isRT = true)
                    }
                }

                override fun onChildAdded(p0: DataSnapshot, p1: String?) {
                    launchTask("RTobsColA") {
                        StatsLogger.recordStat(title, collection, StatsLogger.ActionType.Read, isRT = true)
                        handleSideUsageChange(userId, p0)
                    }
                }

                override fun onChildRemoved(p0: DataSnapshot) {
                    launchTask("RTobsColR") {
                        StatsLogger.recordStat(title, collection, StatsLogger.ActionType.Read, isRT = true)
                    }
                }
            }
            query.addChildEventListener(sideUsageListener)
            return sideUsageListener
        }
    }

    /**
     * Make change locally and online for SideUsage
     */
    @AddTrace(name = "SideUsageDataManager.updateSideUsage")
    suspend fun updateSideUsage(sideUsage: SideUsageEntity){
        try {
            StatsLogger.recordStat("sideusage", "sideusage_queue", StatsLogger.ActionType.Write, isRT = true)
            // Writes to the user's queue path, not to the sideusages path the child listener
            // observes.
            FirebaseRefs.sideUsageQueuesRefForUser(sideUsage.userid).child(sideUsage.toRealtimeSideUsageKey())
                .setValue(sideUsage.toRealtimeSideUsage())
                .awaitTask("updateSideUsage")
            saveSideUsageAndMinNext(sideUsage)
            SideUsagesEvent(sideUsage).post()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "updateSideUsage", false)
        }
    }

    /**
     * Delete the side usage locally and online unless its side still exists locally
     * or the deck is not up to date
     */
    @AddTrace(name = "deleteSideUsageDependsOnContentExistance")
    suspend fun deleteSideUsageDependsOnContentExistance(sideUsage: SideUsageEntity, after: (()->Unit)?){
        try {
            val localCard = SideRoomManager.getSide(sideUsage.sideKey())
            if(localCard != null)return
            val status = DeckStateQuery.checkIsDownloadable(sideUsage.deckid)
            if(status != DeckStateQuery.DeckDownloadState.UpToDate) return
            after?.invoke()
            deleteSideUsagesLocalAndOnline(listOf(sideUsage))
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "deleteSideUsageDependsOnContentExistance", false)
        }
    }



    /**
     * Run when the connection is back: the usages of every cached deck whose sides are no longer
     * stored go through the content and deck-version check above, and are deleted locally and
     * online where it allows.
     */
    fun deleteAll() {
        launchTask("deleteAll") {
            DeckHeadUsageCacheManager.getUsages().forEach { deckUsage ->
                SideUsageRoomManager.getUsagesWithNoContentForDelete(deckUsage.deckID).forEach {
                    deleteSideUsageDependsOnContentExistance(it, null)
                }
            }
        }
    }

    /**
     * Deletes, locally and online, the usages of the deck whose sides are not stored (all of them
     * once the deck has no sides); a null id deletes nothing.
     */
    suspend fun deleteDeckById(deckId: String?) {
        // Not wrapped in try, so failures here reach the caller.
        deleteSideUsagesLocalAndOnline(SideUsageRoomManager.getUsagesWithNoContentForDelete(deckId ?: return))
    }

    @AddTrace(name = "deleteSideUsagesByCardID")
    suspend fun deleteSideUsagesByCardID(cardID: String, sideIDs: List<Long>){
        try {
            if(sideIDs.isEmpty())return
            sideIDs.joinToString("|")
            val dao = RoomDB.getInstance().sideUsageDao()
            val usages = dao.getSideUsagesByCards(cardID, sideIDs)
            deleteSideUsagesLocalAndOnline(usages)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "deleteSideUsagesByCardID", false)
        }
    }

    @AddTrace(name = "deleteSideUsagesByUsageIDsLocal")
    suspend fun deleteSideUsagesByUsageIDsLocal(cardID: String, sideIDs: List<CardUsage>){
        try {
            sideIDs.joinToString()
            if(sideIDs.isEmpty())return
            sideIDs.size
            val dao = RoomDB.getInstance().sideUsageDao()
            // Only the local rows go; nothing is written online.
            dao.deleteUsages(cardID, sideIDs)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "deleteSideUsagesByUsageIDsLocal", false)
        }
    }

    @AddTrace(name = "deleteSideUsagesBySideID")
    suspend fun deleteSideUsagesBySideID(cardID: String, sideIDs: List<Int>){
        try {
            if(sideIDs.isEmpty())return
            val taskName = sideIDs.joinToString("|")
            val dao = RoomDB.getInstance().sideUsageDao()
            val usages = dao.getSideUsagesByIds(cardID, sideIDs)
            deleteSideUsagesLocalAndOnline(usages)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "deleteSideUsagesBySideID", false)
        }
    }

    /**
     * Local rows are deleted first and all at once; online deletion follows, so a failed chunk
     * leaves the local rows already gone and skips the remaining chunks.
     */
    suspend fun deleteSideUsagesLocalAndOnline(sideUsages: List<SideUsageEntity>) {
        if(sideUsages.isEmpty())return
        sideUsages.size
        val dao = RoomDB.getInstance().sideUsageDao()
        dao.deleteSideUsages(* sideUsages.toTypedArray())
        StatsLogger.recordStat("sideusage", "sideusages", StatsLogger.ActionType.Delete, amount = sideUsages.size, isRT = true)
        // Online deletion in chunks of 70 entries, pausing a second after each chunk
        sideUsages.chunked(70).forEachIndexed { index, list ->
            FirebaseRefs.sideUsages.updateChildren(list.associate {
                // Setting a child to null in updateChildren deletes it; the key includes the user
                // because the update is applied at the shared sideUsages reference.
                Pair(it.toRealtimeSideUsageKeyWithUser(), null)
            }).awaitTask("deleteSideUsagesByCardID")
            delay(1000)
        }
    }
}
