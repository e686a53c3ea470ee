/*
 * Audits the local database for inconsistencies and reports any it finds to crash reporting and
 * analytics. checkConsistency first builds a snapshot through generateFullDatabaseState, which
 * reads deck state IDs, side counts per deck, usage keys of the current and other users, and the
 * head usage cache. It then compares those lists pairwise and logs each mismatch as a non-fatal
 * exception that carries the full snapshot text. Finally it writes a summary of the mismatch tags,
 * or "OK", as a Crashlytics message and crash key. The shared isRunning flag and the login check
 * decide whether a run starts at all.
 */
package app.nordeno.android.business

import app.deck.key.CardUsage
import app.deck.local.Side.SideCount
import app.deck.local.SideUsageEntity.UsageCount
import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.GetHeadTask
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.room.LocalUsageRoomManager
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.FetchPolicy
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.perf.FirebasePerformance

/**
 * A singleton object, so isRunning is shared by every caller in the process.
 */
object DatabaseConsistencyChecker {
  /**
   * Set once a run passes both gate tests; isCheckSkipped reads it before the lock and again
   * inside it.
   */
  var isRunning = false

  /**
   * Every failure inside is caught and logged instead of thrown, and the finally block stops the
   * trace on every exit path, including the early returns.
   */
  suspend fun checkConsistency() {
    val trace = FirebasePerformance.startTrace("checkConsistency")
    try {
      // Fast path: returns before taking the lock when the user is logged out or a run has already
      // started.
      if (isCheckSkipped()) return

      // Checked again under the lock; the flag stays set afterwards
      synchronized(isRunning) {
        if (isCheckSkipped()) return
        isRunning = true
      }

      val messages = mutableListOf<String>()
      // A null snapshot means gathering failed and was already logged there, so the run ends
      // without writing a summary.
      val fullState = generateFullDatabaseState() ?: return
      val stateDeckIDs = fullState.stateDeckIDs
      val cardDeckIDs = fullState.cardDeckIDs
      val usageIDsOfUser = fullState.usageIDsOfUser
      val sideUsageIDsOfUser = fullState.sideUsageIDsOfUser
      val usageIDsOfOthers = fullState.usageIDsOfOthers
      val sideUsageIDsAndCountsOfOthers =
        fullState.sideUsageIDsAndCountsOfOthers
      val cachedDeckIDs = fullState.cachedDeckIDs
      val fullMessage = fullState.fullMessage

      // No empty headCards
      val stateMore = stateDeckIDs - cardDeckIDs
      if (stateMore.isNotEmpty()) {
        // For each extra deck, its state and its head are fetched with the CacheThenNetwork
        // policy, so the report shows both next to each other.
        val result = stateMore
          .map { stateDeckID ->
            val state = DeckStateRoomManager.getState(stateDeckID)
            val head =
              FirestoreDB.withCache(
                name = "getHead",
                policy = FetchPolicy.CacheThenNetwork,
                block = GetHeadTask(stateDeckID)
              )
            state to head
          }
          .map { (state, head) ->
            "[$state | $head]"
          }
        AnalyticsLogger.logException(
          Exception("STATE MORE: ${result.joinToString()} | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("STATE MORE")
      }

      // No orphan headSides
      val cardMore = cardDeckIDs - stateDeckIDs
      if (cardMore.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("CARD MORE: $cardMore | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("CARD MORE")
      }

      // No orphan sideUsages
      if (usageIDsOfUser != null || sideUsageIDsOfUser != null) {
        // Kotlin's list minus drops every occurrence of the right-hand items, so [a, a, b] minus
        // [a] gives [b]; a null list counts as empty, and the check runs when at least one list is
        // present.
        val orphans = (sideUsageIDsOfUser ?: emptyList()) - (usageIDsOfUser ?: emptyList())
        if (orphans.isNotEmpty()) {
          AnalyticsLogger.logException(
            Exception("U SIDE MORE: $orphans | $fullMessage"),
            crashlyticsOnly = false
          )
          messages.add("U SIDE MORE")
        }
      }

      // No unused headUsages
      if (cachedDeckIDs != null) {
        val unusedUsages = (usageIDsOfUser ?: emptyList()) - cachedDeckIDs
        if (unusedUsages.isNotEmpty()) {
          AnalyticsLogger.logException(
            Exception("U DB MORE: $unusedUsages | $fullMessage"),
            crashlyticsOnly = false
          )
          messages.add("U DB MORE")
        }
      }

      // No duplicate headUsages
      val usageDuplicates = findDuplicateUsages(usageIDsOfUser)
      if (usageDuplicates.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("DB HEAD REP: $usageDuplicates | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("DB HEAD REP")
      }

      // No duplicate sideUsages
      val sideUsageDuplicates = findDuplicateUsages(sideUsageIDsOfUser)
      if (sideUsageDuplicates.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("DB SIDE REP: $sideUsageDuplicates | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("DB SIDE REP")
      }

      // No duplicate cachedHeadUsages
      val cachedUsageDuplicates = findDuplicateUsages(cachedDeckIDs)
      if (cachedUsageDuplicates.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("CACHE REP: $cachedUsageDuplicates | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("CACHE REP")
      }

      // No headUsages of other users
      if (usageIDsOfOthers != null && usageIDsOfOthers.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("OTHER HEAD: $usageIDsOfOthers | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("OTHER HEAD")
      }

      // No sideUsages of other users
      if (sideUsageIDsAndCountsOfOthers != null && sideUsageIDsAndCountsOfOthers.isNotEmpty()) {
        AnalyticsLogger.logException(
          Exception("OTHER SIDE: $sideUsageIDsAndCountsOfOthers | $fullMessage"),
          crashlyticsOnly = false
        )
        messages.add("OTHER SIDE")
      }

      // "OK" is added only when every check passed, so the summary is never empty.
      if (messages.isEmpty()) {
        messages.add("OK")
      }

      // Tags are joined in check order, for example "CARD MORE, DB HEAD REP".
      AnalyticsLogger.logCrashlyticsMessage(
        "Database consistency: ${messages.joinToString()}",
        isFatal = false
      )
      AnalyticsLogger.setCrashKey(
        "database_consistency",
        messages.joinToString()
      )
    } catch (e: Throwable) {
      NordeNoApplication.log(e, "checkConsistency", false)
    } finally {
      trace.stop()
    }
  }

  /**
   * Reads each source in turn, logs the full snapshot, and then derives plain ID lists from the
   * count rows; returns null if any step throws.
   */
  suspend fun generateFullDatabaseState(): FullDatabaseState? {
    val trace = FirebasePerformance.startTrace("generateFullDatabaseState")
    return try {
      val stateDeckIDs = DeckStateRoomManager.getDeckIds()
      // A separate trace times only the side count query.
      val countsTrace = FirebasePerformance.startTrace("SideRoomManager.getCountsByDeckId")
      val cardDeckIDsAndCounts =
        RoomDB.getInstance().sideDao().countSidesPerDeck()
      countsTrace.stop()
      val usageIDsOfUser = LocalUsageRoomManager.getKeysOfCurrentUser()
      val sideUsageIDsAndCountsOfUser =
        SideUsageRoomManager.getUsageKeysCountOfCurrentUser()
      val usageIDsOfOthers = LocalUsageRoomManager.getKeysOfOtherUsers()
      val sideUsageIDsAndCountsOfOthers =
        SideUsageRoomManager.getUsageKeysCountOfOtherUsers()
      // Waits through WaitFor for the cache's loaded flag; a false result leaves cachedDeckIDs
      // null.
      val cacheReady = WaitFor.awaitSuccess("dbcons cache", 10) {
        DeckHeadUsageCacheManager.isLoaded
      }
      val cachedDeckIDs = if (cacheReady) {
        DeckHeadUsageCacheManager.getUsages().map { it.usage() }
      } else {
        null
      }
      // Snapshot text that is appended to every reported exception; count rows are rendered as
      // "<id> <count>db".
      val fullMessage =
        "state heads: $stateDeckIDs" +
          " | state items: ${cardDeckIDsAndCounts.map { "${it.deckid} ${it.count}db" }}" +
          " | usage heads: $usageIDsOfUser" +
          " | usage items: ${sideUsageIDsAndCountsOfUser?.map { "${it.usage} ${it.count}db" }}" +
          " | cached heads: $cachedDeckIDs" +
          " | others heads: $usageIDsOfOthers" +
          " | others items: ${sideUsageIDsAndCountsOfOthers?.map { "${it.usage} ${it.count}db" }}"

      AnalyticsLogger.logCrashlyticsMessage(
        "DB full state: $fullMessage",
        isFatal = false
      )
      AnalyticsLogger.setCrashKey(
        "database_consistency_full",
        fullMessage
      )

      // One deck ID per count row.
      val cardDeckIDs: List<String> = cardDeckIDsAndCounts.map { it.deckid }
      // mapNotNull drops rows whose usage is null, so this list can be shorter than the count
      // rows; it stays null when the query result was null.
      val sideUsageIDsOfUser: List<CardUsage>? =
        sideUsageIDsAndCountsOfUser?.mapNotNull { it.usage }

      FullDatabaseState(
        stateDeckIDs,
        cardDeckIDsAndCounts,
        cardDeckIDs,
        usageIDsOfUser,
        sideUsageIDsAndCountsOfUser,
        sideUsageIDsOfUser,
        usageIDsOfOthers,
        sideUsageIDsAndCountsOfOthers,
        cachedDeckIDs,
        fullMessage
      )
    } catch (e: Throwable) {
      NordeNoApplication.log(e, "generateFullDatabaseState", false)
      null
    } finally {
      trace.stop()
    }
  }

  /**
   * The snapshot passed from generateFullDatabaseState to checkConsistency; a null list marks a
   * query that gave null or, for the cache, a cache that did not load in time.
   */
  data class FullDatabaseState(
    val stateDeckIDs: List<String>,
    val cardDeckIDsAndCounts: List<SideCount>,
    val cardDeckIDs: List<String>,
    val usageIDsOfUser: List<CardUsage>?,
    val sideUsageIDsAndCountsOfUser: List<UsageCount>?,
    val sideUsageIDsOfUser: List<CardUsage>?,
    val usageIDsOfOthers: List<CardUsage>?,
    val sideUsageIDsAndCountsOfOthers: List<UsageCount>?,
    val cachedDeckIDs: List<CardUsage>?,
    val fullMessage: String
  )

  /**
   * Groups usages by deckID alone, so matching is on deck only; for example, [A, A, B] yields the
   * single entry "A: [A, A]".
   */
  fun findDuplicateUsages(usages: List<CardUsage>?): List<String> {
    val usages = usages ?: emptyList()
    val usageIDsGrouped = usages.groupBy { it.deckID }
    val usageIDsDuplicated = usageIDsGrouped.filter { it.value.size > 1 }

    return usageIDsDuplicated.map { "${it.key}: ${it.value}" }
  }

  /**
   * True while a run has started or when no user is logged in; checked both before and inside the
   * lock.
   */
  fun isCheckSkipped(): Boolean =
    isRunning || !Authentication.isLoggedIn()
}
