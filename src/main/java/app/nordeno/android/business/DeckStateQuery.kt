/*
 * Builds a snapshot of a deck from its Room state, its cached usage and a head, and derives flags
 * from it: whether the deck can be downloaded, needs an update or has a problem. The head passed
 * in is used first, else the one inside the usage. checkIsDownloadable compares a version against
 * the stored state's version. queueDecks only posts a DeckStateEvent for the given ids.
 */
package app.nordeno.android.business

import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.GetHeadTask
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.model.DeckHead
import app.deck.model.DeckHeadUsage
import app.deck.local.DeckState
import app.common.base.DeckStateEvent
import app.common.base.FetchPolicy
import com.google.firebase.perf.FirebasePerformance

/*
 * Will need the following info - if the deck is owned, the state and the usage, and the existence of the usage
 */

object DeckStateQuery {

	class StateQueryResult constructor(
		private val deckId: String,
		val state: DeckState?,
		val usage: DeckHeadUsage?,
		val head: DeckHeadUsage.HeadLite?
	) {
		/**
		 * The transfer check runs once, at construction, and the lazy only hands back that fixed
		 * value.
		 */
		val isOwned: Boolean by run {
			val result =
				DeckContentStorageDownloadManager.isDeckDownloading(deckId) || DeckContentStorageUploadManager.currentDeckId == deckId
			lazy(LazyThreadSafetyMode.NONE) { result }
		}
		val hasUsage: Boolean
			get() = usage != null
		val hasState: Boolean
			get() = state != null
		val isOwnDeck: Boolean = head?.specifyIsItOwnDeck() ?: false
		val hasAskingSides: Boolean = run {
			val list = usage?.askingSideIDsNum()
			list != null && list.isNotEmpty()
		}
		val isOutdated: Boolean by run {
			// The defaults make a missing state outdated when the head is also missing (-2 < -1).
			// With a head missing, a present state counts as outdated only if its version is below
			// -1.
			val result = (state?.version() ?: -2L) < (head?.version ?: -1L)
			lazy(LazyThreadSafetyMode.NONE) { result }
		}
		val canDownload: Boolean = run {
			// A null head counts as not moderated, so it does not block a download.
			!isOwned && !hasState && hasUsage && head?.moderated != true
		}
		val needsUpdate: Boolean
			get() = !isOwned && hasState && isOutdated
		/** No content here, content older than the head, or no side to ask. */
		val hasProblem: Boolean
			get() = !hasState || needsUpdate || !hasAskingSides
		
		/**
		 * Only deckId, state, usage and head are compared. Two results built at different times
		 * can therefore be equal while their isOwned differs.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || this::class != other::class) return false
			
			other as StateQueryResult
			
			if (deckId != other.deckId) return false
			if (state != other.state) return false
			if (usage != other.usage) return false
			if (head != other.head) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = deckId.hashCode()
			result = 31 * result + (state?.hashCode() ?: 0)
			result = 31 * result + (usage?.hashCode() ?: 0)
			result = 31 * result + (head?.hashCode() ?: 0)
			return result
		}
		
		override fun toString(): String {
			return "StateQueryResult(deckid=$deckId, state=$state, usage=$usage, head=$head)"
		}
	}
	
	fun queueDecks(vararg deckids: String) {
		DeckStateEvent(*deckids).post()
	}
	
	private suspend fun body(deckid: String, head: DeckHead? = null, state: DeckState? = null): StateQueryResult {
		val tracer = FirebasePerformance.startTrace("DeckStateQuery.queryState")
		val localState = state ?: DeckStateRoomManager.getState(deckid)
		val localUsage = DeckHeadUsageCacheManager.getUsage(deckid)
		
		// With neither a head argument nor a cached usage, the result carries a null head.
		return (head?.let { DeckHeadUsage.HeadLite.fromHead(it) } ?: localUsage?.head).let {
			StateQueryResult(deckid, localState, localUsage, it)
		}.also {
			tracer.stop()
		}

	}

	suspend fun queryState(deckid: String, head: DeckHead? = null, state: DeckState? = null) =  body(deckid, head, state)
	
	suspend fun checkIsDownloadable(deckid: String, deckVersion: Long? = null, state: DeckState? = null): DeckDownloadState {
			// Falls back to the head fetched network-first, then from cache. If neither source
			// gives a version, it returns MissingInfo before reading local state.
			val version = deckVersion
				?: (FirestoreDB.withCache("getHead", FetchPolicy.NetworkThenCache, GetHeadTask(deckid)) as DeckHead?)?.version
				?: return DeckDownloadState.MissingInfo
			val localState = state ?: DeckStateRoomManager.getState(deckid)
			// Example: a stored version 3 against version 4 gives Outdated, and a stored version
			// of 4 or more gives UpToDate.
			return if (localState == null) DeckDownloadState.NotYetDownloaded
			else if (localState.version() < version) DeckDownloadState.Outdated
			else DeckDownloadState.UpToDate

	}
		
	enum class DeckDownloadState { UpToDate, NotYetDownloaded, Outdated, MissingInfo }
}
