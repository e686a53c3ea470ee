/*
 * Reads a user's side usages from the Room database for deck statistics and for building the
 * scheduler's batch of sides. Each query resolves the user and the key list and calls a DAO. On
 * any thrown error it logs the error and falls back to an empty list, zero or null.
 * getSideUsagesForScheduler is the main path: under a mutex shared through MutexStats it drops
 * moderated decks and loads due and study cards through getSidesAndUsagesForScheduler. It then
 * narrows them by the given keys, by expiry and by exclusions (using DeckKeyPredicate), and orders
 * them with NextDateComparator.
 */
package app.nordeno.android.data.manager.room

import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.isNotIn
import app.deck.key.CardKey
import app.deck.key.CardSideKey
import app.deck.key.DeckSideKey
import app.deck.key.DeckUsageKey
import app.deck.local.SideUsageEntity
import app.deck.model.SideWithUsage
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.sync.Mutex

object SideUsageRoomManager {

    /**
     * Returns the count of cards within each box for a list of side keys
     */
    @AddTrace(name = "SideUsageRoomManager.getBoxesAndCounts")
    suspend fun getBoxesAndCounts(userID: String?, sidesKeys: List<DeckSideKey>?): Map<Int, Int> {
        // A null userID or sidesKeys returns an empty map from the function before the DAO is
        // opened; a thrown error is logged and also yields an empty map.
        return try {
            // A null box counts as box 0. If rows for both a null box and box 0 come back, their
            // counts are added together.
            RoomDB.getInstance().sideUsageDao().getBoxCounts(userID ?: return emptyMap(), sidesKeys ?: return emptyMap())
                .groupBy({ it.box ?: 0 }, { it.count }).mapValues { it.value.sum() }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getBoxesAndCounts", false)
            null
        } ?: emptyMap()
    }

    /**
     * Returns the number of hidden cards
     */
    @AddTrace(name = "SideUsageRoomManager.getHiddenCount")
    suspend fun getHiddenCount(userID: String?, sidesKeys: List<DeckSideKey>?): Int {
        return try {
            // Null inputs give 0 without a query; a failure is logged and also gives 0.
            RoomDB.getInstance().sideUsageDao().countHiddenSides(userID ?: return 0, sidesKeys ?: return 0)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getHiddenCount", false)
            null
        } ?: 0
    }

    /**
     * Returns 0 when there are cards to study now, otherwise the nearest due time
     */
    @AddTrace(name = "SideUsageRoomManager.getMinNext")
    suspend fun getMinNext(userID: String?, sidesKeys: List<DeckSideKey>?): Long? {
        return try {
            // A null result comes from a missing userID or sidesKeys, a failed query, or whatever
            // getNextDueTime returns; as soon as hasStudyableCards is true, 0 is reported and the
            // due-time query is skipped.
            if (RoomDB.getInstance().studyQueueDao().hasStudyableCards(userID ?: return null, sidesKeys ?: return null)) {
                return 0L
            }
            RoomDB.getInstance().studyQueueDao().getNextDueTime(userID, sidesKeys)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getMinNext", false)
            null
        }
    }

    /**
     * Returns the due times starting from the given date
     */
    @AddTrace(name = "SideUsageRoomManager.getSchedulesInFuture")
    suspend fun getSchedulesInFuture(
        userID: String?,
        fromDate: Long,
        sidesKeys: List<DeckSideKey>?
    ): List<Long> {
        val dateList = try {
            // Null inputs return an empty list straight away; a failure leaves dateList null,
            // which becomes an empty list below.
            RoomDB.getInstance().sideUsageDao().getNextDueTimes(userID ?: return emptyList(), fromDate, sidesKeys ?: return emptyList())
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getSchedulesInFuture", false)
            null
        }

        return dateList ?: emptyList()
    }

    /**
     * Returns the number of learned sides
     */
    @AddTrace(name = "SideUsageRoomManager.getSeenCount")
    suspend fun getSeenCount(userID: String?, sidesKeys: List<DeckSideKey>?): Int {
        return try {
            RoomDB.getInstance().sideUsageDao().countLearnedSideUsages(userID ?: return 0, sidesKeys ?: return 0)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getUnseenCount", false)
            null
        } ?: 0
    }

    /**
     * Returns the side usages to hand to the scheduler, ordered by next due time
     */
    @AddTrace(name = "SideUsageRoomManager.getSideUsagesForScheduler")
    suspend fun getSideUsagesForScheduler(
        sidesKeys: List<DeckSideKey>,
        batchSize: Int,
        sideUsagesKeys: List<CardSideKey>,
        extraCardKeysToExclude: List<CardKey>
    ): List<SideUsageEntity> {
        // Stays null when there is no signed-in user or any step throws, so the method then
        // returns an empty list.
        var sideUsages: List<SideUsageEntity>? = null
        val label = "getSideUsagesForScheduler MR"
        val startTime = System.currentTimeMillis()
        // One shared mutex per label
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(label) { Mutex() }
        }
        // Locking before the try means the finally block only unlocks a mutex this call actually
        // holds.
        mutex.lock()
        try {
            // startTime was taken before lock(), so the elapsed time passed here includes any wait
            // for other callers.
            MutexStats.logMutexWait(startTime, label)
            try {
                val uid = Authentication.getUid()
                if (uid != null) {
                    // Maps each deck ID to its cached usage; a deck missing from
                    // DeckHeadUsageCacheManager maps to null, which is still passed to toSide.
                    val deckUsagesMap = sidesKeys.map { it.deckID }.distinct()
                        .map { it to DeckHeadUsageCacheManager.getUsage(it)?.usage() }
                        .toMap()
                    // Side keys of decks whose head is marked moderated are removed before
                    // querying, so those decks never reach the scheduler.
                    val moderatedDeckIDs = DeckHeadUsageCacheManager.getUsages()
                        .filter { it.head.moderated == true }
                        .map { it.deckID }
                    var sides = getSidesAndUsagesForScheduler(
                        uid,
                        batchSize,
                        sidesKeys.filter { it.deckID.isNotIn(moderatedDeckIDs) }
                    ).mapNotNull { it.toSide(uid, deckUsagesMap[it.deckid]) }

                    // Card keys of the given side usages, used below to prefer sides of other
                    // cards.
                    val cardKeys = sideUsagesKeys.map { CardKey(it.deckID, it.cardID, it.userID) }.distinct()
                    var filteredByCard = false
                    // Example: if the sides for which isNotIn(cardKeys) holds are all unexpired
                    // while an already listed card has an expired side, every side is kept so the
                    // expired one can still be chosen; otherwise only the isNotIn sides remain.
                    if (sides.any { it.cardKey().isNotIn(cardKeys) }) {
                        val (matching, rest) = sides.partition { it.cardKey().isNotIn(cardKeys) }
                        // Everything is kept when the matching sides are all valid while another one has expired
                        val keepAll = matching.all { !it.expired() } && rest.any { it.expired() }
                        if (!keepAll) {
                            sides = sides.filter { it.cardKey().isNotIn(cardKeys) }
                            filteredByCard = true
                        }
                    }
                    // When the card filter did not apply, sides whose own key passes
                    // isNotIn(sideUsagesKeys) are preferred in the same way, but only if at least
                    // one exists, so the list is never emptied here.
                    if (!filteredByCard && sides.any { it.sideKey().isNotIn(sideUsagesKeys) }) {
                        sides = sides.filter { it.sideKey().isNotIn(sideUsagesKeys) }
                    }
                    // Expired sides come first when there are any
                    if (sides.any { it.expired() }) {
                        // Only the expired sides are kept; with none expired, the list is left
                        // unchanged.
                        sides = sides.filter { it.expired() }
                    }
                    // Drop excluded decks and cards as long as something else remains
                    val remainingKeys = extraCardKeysToExclude.toMutableList()
                    // Example: with sides from decks A and B and an excluded card in A, all A
                    // sides are dropped because B remains, and A's keys leave remainingKeys; if
                    // only A sides remain, A stays and its cards go to the per-card step below.
                    for (deckID in extraCardKeysToExclude.map { it.deckID }.distinct()) {
                        if (sides.any { it.deckid != deckID }) {
                            val otherDecks = sides.filter { it.deckid != deckID }
                            remainingKeys.removeAll(DeckKeyPredicate(deckID))
                            sides = otherDecks
                        }
                    }
                    // Each remaining excluded card is removed only if some other card is left, so
                    // these exclusion steps never empty a non-empty list.
                    for (key in remainingKeys) {
                        if (sides.any { it.cardKey() != key }) {
                            sides = sides.filter { it.cardKey() != key }
                        }
                    }
                    // Shuffling first and then using the stable sortedWith gives sides with equal
                    // next values a random order.
                    sideUsages = sides.shuffled().sortedWith(NextDateComparator())
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, label, false)
            }
        } finally {
            mutex.unlock()
        }
        return sideUsages ?: emptyList()
    }

    /**
     * Loads the side usages recorded for the user and usage of lastUsageKey, limited to sidesIDs;
     * a failure is logged and returns an empty list.
     */
    @AddTrace(name = "getSideUsagesForStat")
    suspend fun getSideUsagesForStat(
        lastUsageKey: DeckUsageKey,
        sidesIDs: List<Int>,
    ): List<SideUsageEntity> {
        val traceLabel = "getSideUsagesForStat"

        return try {
            RoomDB.getInstance().sideUsageDao()
                .getSideUsagesByUsage(lastUsageKey.userID, lastUsageKey.usage, sidesIDs)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, traceLabel, false)
            null
        } ?: emptyList()
    }


    /**
     * Returns a list of SideUsage that should be reported to scheduler
     */
    @AddTrace(name = "SideUsageRoomManager.getSidesAndUsagesForScheduler")
    suspend fun getSidesAndUsagesForScheduler(
        userID: String?,
        batchSize: Int,
        sidesKeys: List<DeckSideKey>
    ): List<SideWithUsage> {
        // The zero-minnext lookup runs before userID is checked, so a null userID still triggers
        // that call before the empty list is returned.
        return try {
            // Decks with minnext 0
            val decks = LocalUsageRoomManager
                .getDecksWithZeroMinnextForScheduler(userID, sidesKeys.map { it.deckID }.distinct())
            // Side keys of those decks
            val allMinNextZeroKeys = mutableListOf<DeckSideKey>()
            // Collects every side key of each listed deck, grouped in the order the lookup
            // returned the decks.
            for (deckID in decks) allMinNextZeroKeys += sidesKeys.filter { it.deckID == deckID }
            // Get usages
            val usage = RoomDB.getInstance()
                .studyQueueDao()
                .getDueCards(userID ?: return emptyList(), batchSize, sidesKeys)
            // Usages of the decks with minnext 0 are appended
            val minNextZeroUsage = if (allMinNextZeroKeys.isEmpty()) emptyList() else RoomDB.getInstance()
                .studyQueueDao()
                .getStudyCards(userID, batchSize, allMinNextZeroKeys)
            // Due cards over all keys come first, followed by the study cards of the zero-minnext
            // decks; the two lists are concatenated without removing repeats.
            usage + minNextZeroUsage
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getSidesAndUsagesForScheduler", false)
            null
        } ?: emptyList()
    }

    /**
     * Returns null when no user is signed in or the query fails, so callers can tell these cases
     * from an empty result.
     */
    @AddTrace(name = "SideUsageRoomManager.getUsageKeysCountOfCurrentUser")
    suspend fun getUsageKeysCountOfCurrentUser(): List<SideUsageEntity.UsageCount>? {
        val traceLabel = "SideUsageRoomManager.getUsageKeysCountOfCurrentUser"
        return try {
            val uid = Authentication.getUid() ?: return null
            RoomDB.getInstance().sideUsageDao().getUsageCounts(uid)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, traceLabel, false)
            null
        }
    }

    /**
     * Same as the current-user variant, but counts usages of users other than the signed-in one.
     */
    @AddTrace(name = "SideUsageRoomManager.getUsageKeysCountOfOtherUsers")
    suspend fun getUsageKeysCountOfOtherUsers(): List<SideUsageEntity.UsageCount>? {
        val traceLabel = "SideUsageRoomManager.getUsageKeysCountOfOtherUsers"
        return try {
            val uid = Authentication.getUid() ?: return null
            RoomDB.getInstance().sideUsageDao()
                .getUsageCountsOfOtherUsers(uid)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, traceLabel, false)
            null
        }
    }

    @AddTrace(name = "SideUsageRoomManager.getUsagesWithNoContentForDelete")
    suspend fun getUsagesWithNoContentForDelete(userID: String) = run {
        try {
            RoomDB.getInstance().sideUsageDao().getOrphanSideUsages(userID)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "getUsagesWithNoContentForDelete", false)
            null
        } ?: emptyList()
    }

}
