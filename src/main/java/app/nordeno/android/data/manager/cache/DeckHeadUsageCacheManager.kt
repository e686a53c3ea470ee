package app.nordeno.android.data.manager.cache

import android.util.Log
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MutexStats
import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.room.SideRoomManager
import app.deck.model.DeckHeadUsage
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.DeckHeadUsagesChangedSticky
import app.common.base.DeckStateEvent
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Handles synchronization and caching of deck head usages for a user.
 *
 * ## Overview
 * Firebase structure: /users/{userid}/deckusages
 *
 * ## Usage flow
 * 1. **reloadObserveDeckUsages**
 *    - Registers a Firestore listener on the deck usages of the signed in user.
 *    - Signed out -> `clearCache`
 *
 * 2. **updateUsagesInMemCache**
 *    - Replace the local cache with the current deckHeadUsages.
 *    - Update size preference, fire deck change events.
 *
 * 3. **clearCache**
 *    - Remove all cached usages
 *    - Reset the last used deck slots count preference to 0.
 *    - Post `DeckHeadUsagesChangedEvent` to notify listeners.
 */
object DeckHeadUsageCacheManager  {

	init {
		// The sticky login state starts the observation at once, and every sign-in or sign-out
		// reloads it.
		EventBus.registerToBus(this, LoginStateEvent::class.java, false) { reloadObserveDeckUsages() }
	}

	// In memory cache for the deckUsages of current user
	val cacheLock = Any()	// lock for synchronized() read and clear
	val usageCache = LinkedHashMap<String, DeckHeadUsage>() // <deckID, DeckHeadUsage>

	var userId: String? = null
		private set
	private var usageListener: ListenerRegistration? = null
	private var usageTask: Job? = null
	var usageSyncPending = false

	// Set when the cache was filled by updateUsagesInMemCache, reset by clearCache
	var isLoaded = false
		private set

	/** Replaces the cache content with [iterable].
	 * Duplicate keys of [iterable] are reported. */
	private fun replaceUsagesChecked(iterable: Iterable<Pair<String, DeckHeadUsage>>) {
		// Don't want memory to be read while writing the map
		synchronized(cacheLock) {
			// Clear and refill happen under one cacheLock hold so getUsage/getUsages never see a
			// half-filled map. If a key repeats, the later pair's value wins.
			usageCache.clear()
			usageCache.putAll(iterable)
		}

		// Keys should be unique: report duplicates
		val keys = iterable.map { p -> p.first }
		// The check runs after the cache is replaced, so duplicates are only logged. Keys [a, b,
		// a] give 3 against a set size of 2; the cache then holds 2 entries, and "a" maps to the
		// second pair.
		if (keys.size != keys.toSet().size) {				// A duplicate key found
			val dups = iterable.map{ p-> p.second.key().usage}
			AnalyticsLogger.logException(Exception("Ismétlődő usage: $dups"), false)
		}
	}

	// Mutex key for cache writes
	const val HEADERCACHE_WRITE_SYNCHRONIZATION_KEY = "headUsageCacheWriteLock"

	suspend fun clearCache() {
		val synchronizationKey = HEADERCACHE_WRITE_SYNCHRONIZATION_KEY
		val m = MutexStats.mutexes
		val t0 = System.currentTimeMillis() // to calculate waittime
		// Same key as updateUsagesInMemCache, so clearing and updating the cache never interleave.
		val mutex = synchronized(m) { m.getOrPut(synchronizationKey) { Mutex() } }

		mutex.withLock {	// Memory and Disk written by single manager using a Mutex
			MutexStats.logMutexWait( t0, synchronizationKey)

			try {
				// clear cache, emit deckeckHeadUsages cleared
				isLoaded = false
				// This snapshot must be taken before replaceUsagesChecked empties the map. It lets
				// the event report every previously cached usage as REMOVED.
				val oldCacheMap = usageCache
					.map { (_, usage) -> usage to DocumentChange.Type.REMOVED }	// A SNAPSHOT
					.toMap()
				replaceUsagesChecked(emptyList())

				// Preferences
				PreferenceHelper.setLastUsedDeckSlotsCount( 0)  // set preference to emptyIems

				// Cache
				DeckHeadUsagesChangedSticky(
					currentHeads=emptyList(),
					changedHeads=oldCacheMap,
				).post()  // emit empty list to clear local state
			} catch (e: Throwable) {
				// Errors are logged, not rethrown. A failure after the replace leaves the cache
				// empty without the event being posted.
				NordeNoApplication.log(e, synchronizationKey, false)
			}
		}
	}

	/**
	 * Query the cached usage of the deck with [deckID].
	 * Return null if the deck has no such usage.
	 */
	fun getUsage(deckID: String?): DeckHeadUsage? {
		synchronized(cacheLock) {
			if (deckID == null) return null
			return usageCache[deckID]
		}
	}

	/** Snapshot of all cached usages. */
	fun getUsages(): List<DeckHeadUsage> {
		synchronized(cacheLock) {
			// The values are copied into a new list while the lock is held, so callers can iterate
			// it after the lock is released.
			return usageCache.map { it.value }
		}
	}

	suspend fun reloadObserveDeckUsages() {
		val synchronizationKey = "reloadObserveDeckUsages"
		val m = MutexStats.mutexes
		val t0 = System.currentTimeMillis() // to calculate waittime
		val mutex = synchronized(m) { m.getOrPut(synchronizationKey) { Mutex() } }

		mutex.withLock {
			MutexStats.logMutexWait( t0, synchronizationKey)

			try {
				val uid = Authentication.getUid()

				// If we are signed out: tear down sync + clear local cache
				if (uid == null) {
					userId = null
					usageListener?.remove()
					// clearCache locks a different key than this method, so calling it while
					// holding this non-reentrant mutex does not deadlock.
					clearCache()
					return@withLock
				}

				// Already listening for the same user: keep it.
				if (uid == userId && usageListener != null) {
					return@withLock  // early return still releases lock (intended)
				}

				// Switching user or starting from scratch: remember the user.
				userId = uid
				usageListener?.remove()
				usageListener = null
				usageSyncPending = false

				// One-time Firestore initialization flag
				val initialized = FirestoreDB.InitGuard.initialized
				if (!initialized) {
					synchronized(initialized) {
						if (!FirestoreDB.InitGuard.initialized) {
							FirestoreDB.InitGuard.initialized = true
						}
					}
				}

				val db = try { FirebaseFirestore.getInstance() }
				catch(e: Throwable) {
					NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false) ; null }
				// If getInstance failed, this throws into the outer catch, which logs it, and no
				// new listener is registered.
				db!!
				val ref = db.collection("users")				// /users/{uid}/deckusages
					.document(uid)
					.collection("deckusages")

				// Register the listener off the main thread
				usageListener = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
					ref.addSnapshotListener { value, err ->
						// Handled in the order the snapshots come: each job waits for the one before,
						// so an older list can't replace a newer one in the cache.
						val previous = usageTask
						usageTask = launchTask("FSobsCol") {
							previous?.join()
							// The updater logs a listener error, or fills the cache from the snapshot.
							DeckHeadUsageUpdater(DeckUsagesObserver.Collector(DeckUsagesObserver("DeckHeadUsageCacheManager.observeDeckUsages", "deckusages", uid)), value, err).run()
							value?.documentChanges?.forEach { d ->
								Log.d("UsageListener", "Signal: Doc=${d.document.id}, type=${d.type}, fromCache=${d.document.metadata.isFromCache}")
							}
						}
					}
				}

			} catch(e: Throwable){
				NordeNoApplication.log(e, synchronizationKey, false)
			}
		} // MUTEX
	}  // reloadObserveDeckUsages


	/**
	 * Replaces the in-memory cache with [current], removes side room data of usages no longer in use,
	 * saves the usage count to the preferences and posts the change events.
	 */
	suspend fun updateUsagesInMemCache(
		changedUsage: String,
		current: List<DeckHeadUsage>,
		changeTypesMap: Map<DeckHeadUsage, DocumentChange.Type>
	) {
		val synchronizationKey  = HEADERCACHE_WRITE_SYNCHRONIZATION_KEY
		val m = MutexStats.mutexes
		val t0 = System.currentTimeMillis() // to calculate waittime
		val mutex = synchronized(m) { m.getOrPut(synchronizationKey) { Mutex() } }

		mutex.withLock {
			MutexStats.logMutexWait( t0, synchronizationKey)

			try {
				// Memory cache
				replaceUsagesChecked(current.map { it.deckID to it })
				isLoaded = true

				// Remove room data of usages that are no longer in use
				val f = SideRoomManager
				// These usage ids come from the freshly replaced cache, so they are the ones still
				// in use.
				val map = usageCache.values.map{it.usage()}
				f.deleteDeckUsageAndDataIfNotUsedByKeepingUsageidsInTransaction(changedUsage, map)

				// Now update preference and emit events
				// Preference: count of the active deck slots
				PreferenceHelper.setLastUsedDeckSlotsCount( current.size)

				DeckHeadUsagesChangedSticky(currentHeads=current, changedHeads= changeTypesMap).post()
				// Only the deckIDs of changed usages get a state event, not every deck in current.
				DeckStateEvent(*changeTypesMap.keys.map{it.deckID}.toTypedArray()).post()
			}  catch (t: Throwable) {
				NordeNoApplication.log(t, synchronizationKey, false)
			}
		} // mutex
	}

}
