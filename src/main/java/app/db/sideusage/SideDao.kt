/*
 * Stores the Side rows that hold each deck's card faces, keyed by deck, card and side ids. Reads
 * cover full rows, upload columns, timestamps, media sides changed since a saved version, and
 * per-deck counts and sizes; updateContent patches binary content in place. Deletes target a whole
 * deck, a card list, side ids, entities, or empty faces.
 */
package app.db.sideusage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.deck.key.DeckSideKey
import app.deck.local.Side
import app.deck.local.Side.SideForName

@Dao
interface SideDao {

    /**
     * REPLACE swaps out any row sharing the primary key, so re-inserting a side overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg sides: Side)

    @Query("DELETE FROM Side WHERE deckid IN (:deckids)")
    suspend fun deleteByDeckIds(vararg deckids: String)

    @Query("SELECT * FROM Side WHERE deckid = (:deckid)")
    suspend fun getSides(deckid: String): List<Side>

    /**
     * A deck with no sides produces no row at all, rather than a count of 0.
     */
    @Query("SELECT deckid, COUNT(*) as 'count' FROM Side GROUP BY deckid")
    suspend fun countSidesPerDeck() : List<Side.SideCount>

    @Query("SELECT * FROM Side WHERE deckid = (:deckid) AND cardid = (:cardid)")
    suspend fun getSidesForCard(deckid : String, cardid: Long) : List<Side>

    /**
     * Room matches the passed entities by primary key.
     */
    @Delete
    suspend fun deleteSides(vararg sides: Side)

    @Query("DELETE FROM Side WHERE deckid = (:deckid) AND cardid IN (:cardids)")
    suspend fun deleteCards(deckid: String, cardids: List<Long>)

    @Query("SELECT deckid, cardid, sideid, lastModifiedDate, contentType, textContent FROM Side WHERE deckid = (:deckid)")
    suspend fun getSideContentRows(deckid: String) : List<Side.SideForUpload>

    @Query("SELECT cardid, sideid, lastModifiedDate FROM Side WHERE deckid = (:deckid)")
    suspend fun getSideTimestamps(deckid: String) : List<Side.SideForVersion>

    /**
     * Returns non-TEXT sides stamped after lastSavedVersion: a side at 1200 with lastSavedVersion
     * 1000 is included, one at exactly 1000 is not.
     */
    @Query("SELECT * FROM Side WHERE deckid = (:deckid) AND lastModifiedDate > (:lastSavedVersion) AND contentType != 'TEXT'")
    suspend fun getModifiedSides(deckid: String, lastSavedVersion: Long): List<Side>

    @Query("SELECT * FROM Side WHERE deckid = (:deckid) AND cardid = (:cardid) AND sideid IN (:sideids)")
    suspend fun getSidesByIds(deckid : String, cardid: Long, sideids: List<Int>) : List<Side>

    @Query("SELECT * FROM Side WHERE deckid = (:deckid) AND cardid = (:cardid) AND sideid = (:sideid) LIMIT 1")
    suspend fun getSide(deckid : String, cardid: Long, sideid: Int) : Side?

    @Query("DELETE FROM Side WHERE deckid = (:deckid) AND sideid IN (:sideids)")
    suspend fun deleteSidesByIds(deckid : String, sideids: List<Int>)

    /**
     * A side counts as empty when content is NULL and its text is NULL or the empty string;
     * returns how many rows were removed.
     */
    @Query("DELETE FROM Side WHERE deckid = (:deckid) AND content IS NULL AND (textContent IS NULL OR textContent == '')")
    suspend fun deleteEmptySides(deckid : String) : Int

    /**
     * Only content and contentSize change; lastModifiedDate keeps its old value.
     */
    @Query("UPDATE Side SET content = (:content), contentSize = (:contentSize) WHERE deckid = (:deckid) AND cardid = (:cardid) AND sideid = (:sideid)")
    suspend fun updateContent(deckid: String, cardid: Long, sideid: Int, content: ByteArray, contentSize: Int)

    @Query("SELECT cardid, sideid, contentType FROM Side WHERE deckid = (:deckid) AND contentType != 'TEXT'")
    suspend fun getNonTextSideTypes(deckid: String): List<SideForName>

    @Query("SELECT SUM(contentSize) FROM Side WHERE deckid = (:deckid)")
    suspend fun getTotalContentSize(deckid: String): Int

    /**
     * Counts distinct card ids, so a card with three sides adds 1.
     */
    @Query("SELECT COUNT(*) FROM (SELECT DISTINCT cardid FROM Side WHERE deckid = (:deckid))")
    suspend fun countCards(deckid: String): Int

    @Query("SELECT COUNT(*) FROM Side WHERE deckside IN (:decksides)")
    suspend fun countBySideKeys(decksides: List<DeckSideKey>): Int

    /**
     * MAX over no rows is NULL, which comes back as null for a deck without sides.
     */
    @Query("SELECT MAX(lastModifiedDate) FROM Side WHERE deckid = (:deckid)")
    suspend fun getLastModifiedTime(deckid: String) : Long?

    @Query("SELECT * FROM Side WHERE deckid = (:deckid) ORDER BY cardid LIMIT (:limit)")
    suspend fun getSidesOrderedByCard(deckid: String, limit: Int): List<Side>
}
