/*
 * Keeps, per deck, the version last synced and a local version that marks a change not yet synced,
 * stored as DeckState rows in the Room database. Every call gets the DAO from the RoomDB
 * singleton, catches any Throwable, logs it through NordeNoApplication.log and then returns null,
 * an empty list or nothing instead of throwing. Both setters read the stored row first and write a
 * whole new DeckState, so the field they do not set is carried over or derived from the old row.
 * filterIsDownloaded turns items into deck ids and hands them to filterIsDeckidDownloaded, which
 * asks the DAO which ids have rows.
 */
package app.nordeno.android.data.manager.room

import app.deck.model.DeckHeadUsage
import app.deck.local.DeckState
import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.perf.metrics.AddTrace

object DeckStateRoomManager {

    @AddTrace(name = "DeckStateRoomManager.getState")
    suspend fun getState(deckId: String): DeckState? {
        // Stays null when the DAO throws, so a caller cannot tell a failed read from a deck with
        // no row.
        var ret: DeckState? = null
        try {
            ret = RoomDB.getInstance().deckStateDao().getDeckState(deckId)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.getState", false)
        }
        return ret
    }

    @AddTrace(name = "DeckStateRoomManager.getDeckIds")
    suspend fun getDeckIds(): List<String> {
        var ret: List<String>? = null
        try {
            ret = RoomDB.getInstance().deckStateDao().getAllDeckIds()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.getDeckIds", false)
        }
        // A failure returns an empty list, the same result as having no decks.
        return ret ?: emptyList()
    }

    @AddTrace(name = "DeckStateRoomManager.setSyncedVersion")
    suspend fun setSyncedVersion(deckId: String, syncedVersion: Long) {
        try {
            val dao = RoomDB.getInstance().deckStateDao()
            // A missing row is treated as local version 0.
            val old = dao.getDeckState(deckId)
            val oldLocalVersion = old?.localVersion ?: 0L
            // a version mark is kept only while the stored local version is ahead of the new one
            val newUpdatedLocalVersion = if (oldLocalVersion > syncedVersion) oldLocalVersion else null
            // The third argument is the local version: with stored local 7, new 5 keeps 7; new 9
            // or 7 clears it to null.
            val state = DeckState(deckId, syncedVersion, newUpdatedLocalVersion)
            dao.insertAll(state)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.setSyncedVersion", false)
        }
    }

    @AddTrace(name = "DeckStateRoomManager.getUpdatedLocally")
    suspend fun getUpdatedLocally(): List<DeckState>? {
        var ret: List<DeckState>? = null
        try {
            ret = RoomDB.getInstance().deckStateDao().getModifiedDeckStates()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.getUpdatedLocally", false)
        }
        return ret ?: emptyList()
    }

    @AddTrace(name = "DeckStateRoomManager.setUpdatedLocalVersion")
    suspend fun setUpdatedLocalVersion(deckId: String, version: Long) {
        try {
            val dao = RoomDB.getInstance().deckStateDao()
            val old = dao.getDeckState(deckId)
            val oldUpdatedLocalVersion = old?.localVersion
            // With no stored local version the new one is written directly.
            if (oldUpdatedLocalVersion != null) {
                // An equal version returns early and writes nothing.
                if (oldUpdatedLocalVersion == version) {
                    return
                } else if (oldUpdatedLocalVersion > version) {
                    val msg = "Az új localVersion kisebb, mint ami mentve volt... $version < $oldUpdatedLocalVersion ($deckId)"
                    AnalyticsLogger.logException(Error(msg), false)
                }
            }
            // The synced version is kept from the old row, and a deck with no row starts at 0.
            val syncedVersion = old?.syncedVersion ?: 0L
            val newState = DeckState(deckId, syncedVersion, version)
            dao.insertAll(newState)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.setUpdatedLocalVersion", false)
        }
    }

    @AddTrace(name = "DeckStateRoomManager.delete")
    suspend fun delete(deckIds: Array<String>) {
        try {
            // An empty array skips the DAO call.
            if (deckIds.isNotEmpty()) {
                RoomDB.getInstance().deckStateDao().deleteDeckStates(*deckIds)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.delete", false)
        }
    }

    @AddTrace(name = "DeckStateRoomManager.filterIsDownloaded")
    fun Collection<DeckHeadUsage>.filterIsDownloaded(): List<DeckHeadUsage> {
        var ret: List<DeckHeadUsage>? = null
        try {
            // An empty receiver returns an empty list without touching the database.
            if (isNotEmpty()) {
                val deckIds = map { it.deckID }
                val filteredDeckIds = deckIds.filterIsDeckidDownloaded()
                // Keeps the original items in their order, duplicates included, whose ids were
                // found.
                ret = filter { it.deckID.isIn(filteredDeckIds) }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.filterIsDownloaded", false)
        }
        return ret ?: emptyList()
    }

    @AddTrace(name = "DeckStateRoomManager.filterIsDeckidDownloaded")
    fun Collection<String>.filterIsDeckidDownloaded(): List<String> {
        var ret: List<String>? = null
        try {
            if (isNotEmpty()) {
                val dao = RoomDB.getInstance().deckStateDao()
                // All ids go in one vararg query, and the result holds those that have stored
                // rows.
                val foundDownloadedDeckIds = dao.findDeckIds(*toTypedArray())
                ret = filter { it.isIn(foundDownloadedDeckIds) }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "DeckStateRoomManager.filterIsDeckidDownloaded", false)
        }
        return ret ?: emptyList()
    }


}
