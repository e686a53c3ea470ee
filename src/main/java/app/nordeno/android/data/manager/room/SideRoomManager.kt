/*
 * Reads, writes and deletes flashcard side rows in Room, and clears out decks whose usages are
 * gone. Most methods fetch the DAO through RoomDB.getInstance() and wrap the call in a Firebase
 * performance trace. Deleting usages goes through deleteDeckUsagesAndDataIfNotUsedByUsageid. That
 * method removes the usages and side usages, posts a LocalUsagesEvent, then hands the deck IDs to
 * checkDecksAfterUsageDeletion, which removes deck data, posts a DeckStateEvent and removes
 * shortcuts. The InTransaction variants run that flow inside a Room transaction and log errors
 * instead of rethrowing them. saveSidesInTransaction splits edited sides into kept and deleted
 * sets and decrements pendingSaves in a finally block.
 */
package app.nordeno.android.data.manager.room

import android.content.pm.ShortcutManager
import android.os.Build
import androidx.room.withTransaction
import app.nordeno.android.business.PreferenceHelper
import app.deck.local.Side
import app.deck.key.CardKey
import app.deck.key.CardSideKey
import app.deck.key.CardUsage
import app.deck.key.DeckSideKey
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.DeckStateEvent
import app.common.base.LocalUsagesEvent
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel
import java.util.concurrent.atomic.AtomicInteger

/**
 * A singleton whose only own state is pendingSaves; every DAO call looks up RoomDB.getInstance()
 * again.
 */
object SideRoomManager {

    // --- State Management ---
    // Decremented each time a saveSidesInTransaction call has finished.
    @JvmField
    val pendingSaves = AtomicInteger(0)

    // --- Retrieval Operations ---
    suspend fun getSidesOfDeckForUpload(deckID: String): List<Side.SideForUpload> {
        // Returns the DAO rows unchanged; the trace times only the query.
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getSidesOfDeckForUpload")
        val sides = RoomDB.getInstance().sideDao().getSideContentRows(deckID)
        trace.stop()
        return sides
    }

    suspend fun getCardsOfDeck(deckID: String): Map<Long, List<Side>> {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getCardsOfDeck")
        val sides = RoomDB.getInstance().sideDao().getSides(deckID)

        // A LinkedHashMap keeps cards in the order their first side appears in the DAO result. For
        // example, rows with cardid 5, 3, 5 give {5: [row1, row3], 3: [row2]}.
        val cards = LinkedHashMap<Long, MutableList<Side>>()
        for (s in sides) {
            cards.getOrPut(s.cardid) { mutableListOf() }.add(s)
        }
        trace.stop()
        return cards
    }

    suspend fun getCardsCountOfDeck(deckID: String): Int {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getCardsCountOfdeck")
        val c = RoomDB.getInstance().sideDao().countCards(deckID)
        trace.stop()
        return c
    }

    suspend fun getMaxVersion(deckID: String): Long {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getMaxVersion")
        // A deck without sides has no MAX, which counts as version 0.
        val v = RoomDB.getInstance().sideDao().getLastModifiedTime(deckID) ?: 0L
        trace.stop()
        return v
    }

    suspend fun getAllMediaSize(deckID: String): Int {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getAllMediaSize")
        // A null total from the DAO is reported as 0, just like the version default in
        // getMaxVersion.
        val s = RoomDB.getInstance().sideDao().getTotalContentSize(deckID) ?: 0
        trace.stop()
        return s
    }

    /**
     * Unlike its neighbours, this method and getCard run without a performance trace.
     */
    suspend fun getSidesAndVersions(deckID: String): List<Side.SideForVersion> =
        RoomDB.getInstance().sideDao().getSideTimestamps(deckID)

    suspend fun getCard(key: CardKey): List<Side> =
        RoomDB.getInstance().sideDao().getSidesForCard(key.deckID, key.cardID)

    suspend fun getSide(key: CardSideKey): Side? {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getSide")
        val c = RoomDB.getInstance().sideDao().getSide(key.deckID, key.cardID, key.sideID)
        trace.stop()
        return c
    }

    suspend fun getSideMediaNamesOfDeck(deckId: String): List<String> {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getSideMediaNamesOfDeck")
        val sides = RoomDB.getInstance().sideDao().getNonTextSideTypes(deckId)
        val names = ArrayList<String>()
        for (s in sides) {
            // Adds one name per returned row in row order, so duplicates stay in the list.
            names.add(s.mediaFileName())
        }
        trace.stop()
        return names
    }

    suspend fun getSideCount(keys: List<DeckSideKey>): Int {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getSideCount")
        // Any exception from the query is logged and counts as 0, and so does a null result, so
        // callers cannot tell a failure from an empty match.
        val c = try {
            RoomDB.getInstance().sideDao().countBySideKeys(keys)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "SideRoomManager", false)
            null
        } ?: 0
        trace.stop()
        return c
    }

    suspend fun getModifiedSidesWithMedia(deckID: String, lastVersion: Long): List<Side> {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.getModifiedSidesWithMedia")
        val result = RoomDB.getInstance().sideDao().getModifiedSides(deckID, lastVersion)
        trace.stop()
        return result
    }

    // --- Delete Operations ---
    suspend fun deleteDeckDataIfNotUsed(vararg removeDeckIds: String) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteDeckDataIfNotUsed")
        // Returns before touching the database or preferences when no IDs are given.
        if (removeDeckIds.isEmpty()) {
            trace.stop(); return
        }
        val db = RoomDB.getInstance()

        // The deck of the last edited head is never removed.
        val deckToReturnLHID = PreferenceHelper.getLastEditedHead()?.let { head ->
            val deckID = head.deck.deckID
            // This message is logged whenever a last edited head exists, even if its deck is not
            // among the IDs to remove.
            AnalyticsLogger.logCrashlyticsMessage("Delete deck(s) data: $deckID is in pref", false)
            deckID
        }

        // A deck's data is only removed when no usage references it anymore.
        val removeDecksUnfiltered = removeDeckIds.filter { deck_ID ->
            db.localUsageDao().getUsagesForDeck(deck_ID).isEmpty() && deck_ID != deckToReturnLHID
        }.toTypedArray()

        val removeDecks = removeDecksUnfiltered

        // Logs the kept subset next to the full request so the two can be compared.
        AnalyticsLogger.logCrashlyticsMessage(
            "Delete deck(s) data: [${removeDecks.joinToString()}] from [${removeDeckIds.joinToString()}]",
            false
        )
        // Example: removing ["a", "b"], where "a" still has a usage and "b" is the last edited
        // head's deck, leaves nothing to remove, so the method returns here. Otherwise side rows
        // are deleted first, then DeckStateRoomManager removes the deck state.
        if (removeDecks.isEmpty()) {
            trace.stop(); return
        }

        // --- Side Operations (Delete) ---
        db.sideDao().deleteByDeckIds(*removeDecks)

        // --- Deck State Operations (Delete) ---
        DeckStateRoomManager.delete(removeDecks)

        trace.stop()
    }

    suspend fun deleteEmptySides(deckID: String) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteEmptySides")
        val count = RoomDB.getInstance().sideDao().deleteEmptySides(deckID)
        // count is the number of rows the DAO reports as deleted.
        AnalyticsLogger.logCrashlyticsMessage("Deleted $count empty Side rows from Room.", false)
        trace.stop()
    }

    suspend fun deleteCards(deckID: String, cardIds: List<Long>) {
        // An empty list skips the DAO call; this method has no trace.
        if (cardIds.isNotEmpty()) {
            RoomDB.getInstance().sideDao().deleteCards(deckID, cardIds)
        }
    }

    suspend fun deleteSides(deckID: String, sideIds: List<Int>) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteSides")
        // An empty list returns early after stopping the trace, so no delete query is issued.
        if (sideIds.isEmpty()) {
            trace.stop(); return
        }
        RoomDB.getInstance().sideDao().deleteSidesByIds(deckID, sideIds)
        trace.stop()
    }

    suspend fun deleteDeckUsagesAndDataIfNotUsedByUsageid(
        userID: String,
        usages: List<CardUsage>
    ) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteDeckUsagesAndDataIfNotUsedByUsageid")

        // With no usages there is nothing to delete and no event is posted.
        if (usages.isEmpty()) {
            trace.stop();return
        }

        // --- Deck Usage Operations (Delete) ---
        val usageManager = RoomDB.getInstance().localUsageDao()
        // Usages must be deleted before checkDecksAfterUsageDeletion runs, because
        // deleteDeckDataIfNotUsed keeps any deck that still has a usage row.
        usageManager.deleteUsages(userID, usages)

        // --- Local Usages Event ---
        LocalUsagesEvent(
            userID,
            usages.map { it.deckID to null }).post()

        // --- Side Usage Operations (Delete) ---
        SideUsageDataManager.deleteSideUsagesByUsageIDsLocal(userID, usages)

        // --- Deck Data Cleanup ---
        checkDecksAfterUsageDeletion(usages.map {
            // Duplicate deck IDs are passed on as they are; each one is checked on its own.
            it.deckID
        })

        trace.stop()
    }

    /**
     * Removes the data, state and shortcuts of decks that are no longer used.
     * Called after usages are deleted.
     */
    suspend fun checkDecksAfterUsageDeletion(deckIDs: List<String>) {
        // Works for any list of IDs. An empty list still posts an empty DeckStateEvent.
        val deckIds = deckIDs.toTypedArray()

        // --- [INTERNAL] Check if Decks are Still Used ---
        deleteDeckDataIfNotUsed(*deckIds)

        // Posted for every given ID, whether or not its data was actually removed.
        DeckStateEvent(*deckIds).post()

        // --- Shortcut Operations (Remove) ---
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("deckDeletedFromDevice_ShortcutHelper")
        // Runs over every given ID, not just the ones deleteDeckDataIfNotUsed removed.
        for (deckId in deckIds) {
            // For example, deck "abc" gives the id "app.nordeno.shortcut.deck.abc".
            val shortcutIds = arrayOf("app.nordeno.shortcut.deck." + (deckId ?: "all"))
            // A failure for one deck is logged and the loop moves on to the next ID.
            try {
                // ShortcutManager and removeDynamicShortcuts exist only from API level 25, so
                // older devices skip this step.
                if (Build.VERSION.SDK_INT >= 25) {
                    val shortcutManager = if (Build.VERSION.SDK_INT >= 25) {
                        AppHelper.applicationContext().getSystemService(ShortcutManager::class.java)
                    } else {
                        null
                    }
                    shortcutManager?.removeDynamicShortcuts(shortcutIds.asList())
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "removeAndDisabledDeckShortcut_ShortcutHelper", false)
            }
        }
        trace.stop()
    }

    // --- Insert & Update Operations ---

    suspend fun updateMedia(side: Side, media: ByteArray) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.updateMedia")
        // Stores the bytes and their length together, so a 2048-byte array is recorded with size
        // 2048.
        RoomDB.getInstance().sideDao().updateContent(side.deckid, side.cardid, side.sideid, media, media.size)
        trace.stop()
    }

    suspend fun insertOrUpdate(vararg sidesForInsert: Side) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.insertOrUpdate")
        // An empty varargs returns before the DAO call.
        if (sidesForInsert.isEmpty()) {
            trace.stop(); return
        }
        RoomDB.getInstance().sideDao().insertAll(*sidesForInsert)
        trace.stop()
    }

    /**
     * Private, and only saveSidesInTransaction calls it, inside its transaction.
     */
    private suspend fun delete(vararg sidesForDelete: Side) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.delete")
        if (sidesForDelete.isEmpty()) {
            trace.stop(); return
        }
        RoomDB.getInstance().sideDao().deleteSides(*sidesForDelete)
        trace.stop()
    }

    suspend fun saveSidesInTransaction(
        now: Long, progress: Int, vararg deckSides: DeckCardSideViewModel
    ) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.saveSidesInTransaction")
        // 1. Convert models outside of DB lock
        val allSides: List<Pair<DeckCardSideViewModel, Side>> = deckSides.map { it to Side.fromViewModel(it, now) }

        val groupedData = allSides.map { pair ->
            val (model, entity) = pair
            // If the reference returns null, or the deck view model says no, the flag is false and
            // the side is deleted whatever its content.
            val canShowEmptyState = model.deckViewModelRef.get()?.canShowEmptyState() == true
            val sideHasContent = entity.hasContent()
            val contentHasContent = model.content?.hasContent() == true

            // Example: (true, false, true) is kept because the model's content has content; (true,
            // false, false) and (false, true, true) are both deleted.
            Triple(canShowEmptyState, sideHasContent, contentHasContent) to pair
        }

        // Sides are kept when the flag is set and the side or its content has content; all others are deleted.
        val sidesForInsertOrUpdate = groupedData.filter { (flags, _) ->
            flags.first && (flags.second || flags.third)
        }
        // Subtracting the kept entries leaves the ones the filter rejected.
        val sidesForDelete = groupedData - sidesForInsertOrUpdate

        // 2. Execute DB operations in transaction
        val db = RoomDB.getInstance()
        try {
            // Deletes and inserts commit together, so a failure in either one rolls back both.
            db.withTransaction {
                delete(*sidesForDelete.map { it.second.second }.toTypedArray())
                insertOrUpdate(*sidesForInsertOrUpdate.map { it.second.second }.toTypedArray())
            }

            // 3. Post-transaction logging and state update
            val deckId = allSides.first().second.deckid
            // Counted after the commit, so the log shows the deck's card count with this save
            // applied.
            val cardCount = getCardsCountOfDeck(deckId)

            AnalyticsLogger.logCrashlyticsMessage(
                "Side modified #$progress DB: $cardCount ($deckId) (+${sidesForInsertOrUpdate.size} -${sidesForDelete.size})",
                false
            )
        } finally {
            // The counter is decremented whether the steps above succeed or throw.
            pendingSaves.decrementAndGet()
        }
        trace.stop()
    }

    // --- Transactional Operations ---
    suspend fun deleteDeckDataIfNotUsedByDeckidInTransaction(deckID: String) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteDeckDataIfNotUsedByDeckidInTransaction")
        // Errors are logged and swallowed, so callers get no signal that the deletion failed.
        try {
            val db = RoomDB.getInstance()
            db.withTransaction {
                deleteDeckDataIfNotUsed(deckID)
            }
            // Posted only after the transaction returns without an exception.
            DeckStateEvent(deckID).post()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "SideRoomManager.deleteDeckDataIfNotUsedByDeckidInTransaction", false)
        }
        trace.stop()
    }

    suspend fun deleteUserDataInTransaction(userId: String) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteUserDataInTransaction")
        try {
            val db = RoomDB.getInstance()
            db.withTransaction {
                // --- Usage Operations (Get All of User) ---
                val usages = db.localUsageDao().getAllUsages(userId).map { it.usage }

                deleteDeckUsagesAndDataIfNotUsedByUsageid(userId, usages)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "SideRoomManager.deleteUserDataInTransaction", false)
        }
        trace.stop()
    }

    suspend fun deleteDeckUsageAndDataIfNotUsedByKeepingUsageidsInTransaction(
        userID: String,
        keepUsageIDs: List<CardUsage>
    ) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteDeckUsageAndDataIfNotUsedByKeepingUsageidsInTransaction")
        try {
            val db = RoomDB.getInstance()
            db.withTransaction {
                val heads = db.localUsageDao()
                    .getUsagesExcluding(userID, keepUsageIDs)
                val itemsUnfiltered = db.sideUsageDao()
                    .getUsagesExcluding(userID, keepUsageIDs)
                // Builds a text of both lists.
                val cunter = "RTDB: \nheads: $heads\n" + "items: $itemsUnfiltered"

                // union removes equal usages found in both tables. For example, heads [u1, u2] and
                // items [u2, u3] give [u1, u2, u3].
                val mapped = heads
                    .union(itemsUnfiltered)
                    .toList()

                deleteDeckUsagesAndDataIfNotUsedByUsageid(userID, mapped)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "SideRoomManager.deleteDeckUsageAndDataIfNotUsedByKeepingUsageidsInTransaction", false)
        }
        trace.stop()
    }

    suspend fun deleteDeckUsageAndDataIfNotUsedByUsageidInTransaction(
        userID: String,
        usages: Array<CardUsage>
    ) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("SideRoomManager.deleteDeckUsageAndDataIfNotUsedByUsageidInTransaction")
        try {
            val db = RoomDB.getInstance()
            db.withTransaction {
                // The array is copied to a list and goes through the same usage-then-deck deletion
                // inside one transaction.
                deleteDeckUsagesAndDataIfNotUsedByUsageid(userID, usages.toList())
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "SideRoomManager.deleteDeckUsageAndDataIfNotUsedByUsageidInTransaction", false)
        }
        trace.stop()
    }

}
