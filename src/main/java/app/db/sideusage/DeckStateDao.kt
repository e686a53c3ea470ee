/*
 * Reads and writes per-deck version rows in DeckState, so callers can list decks, replace or
 * remove their state, and find decks whose local version is ahead of the synced one.
 */
package app.db.sideusage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.deck.local.DeckState

@Dao
interface DeckStateDao {
    @Query("SELECT deckid FROM DeckState")
    suspend fun getAllDeckIds() : List<String>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg deckStates: DeckState)
    @Query("DELETE FROM DeckState WHERE deckid IN (:deckids)")
    suspend fun deleteDeckStates(vararg deckids: String)

    /**
     * A NULL syncedVersion makes the comparison NULL, so that row is skipped; localVersion 5 over
     * syncedVersion 3 is returned.
     */
    @Query("SELECT * FROM DeckState WHERE localVersion IS NOT NULL AND localVersion > syncedVersion")
    suspend fun getModifiedDeckStates() : List<DeckState>

    @Query("SELECT * FROM DeckState WHERE deckid = (:deckid) LIMIT 1")
    suspend fun getDeckState(deckid: String) : DeckState?

    @Query("SELECT deckid FROM DeckState WHERE deckid IN (:deckids)")
    fun findDeckIds(vararg deckids: String) : List<String>

}
