/*
 * Builds the study queue from Side rows joined to the user's SideUsage rows. New work is any side
 * with no usage row or in box 0, read through a NATURAL LEFT OUTER JOIN so unused sides get NULL
 * usage columns that IFNULL treats as visible and box 0. Due work comes from usage rows in a box
 * above 0, ordered by next with RANDOM() shuffling ties.
 */
package app.db.sideusage

import androidx.room.Dao
import androidx.room.Query
import app.deck.key.DeckSideKey
import app.deck.model.SideWithUsage

@Dao
interface StudyQueueDao {

    /**
     * EXISTS yields 1 or 0, which maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Side s NATURAL LEFT OUTER JOIN SideUsage su WHERE s.deckside IN (:decksidesIN) AND (su.userid IS NULL OR su.userid = (:userid)) AND IFNULL(su.visible,1) = 1 AND IFNULL(su.box,0) = 0 LIMIT 1)")
    suspend fun hasStudyableCards(userid: String, decksidesIN: List<DeckSideKey>): Boolean

    /**
     * Earliest next among visible rows in boxes above 0, or null when there are none.
     */
    @Query("SELECT su.next as next FROM SideUsage su WHERE su.deckside IN (:decksidesIN) AND su.userid = (:userid) AND su.visible = 1 AND su.box > 0 ORDER BY next LIMIT 1")
    suspend fun getNextDueTime(userid: String, decksidesIN: List<DeckSideKey>): Long?

    @Query("SELECT s.deckid as deckid, s.cardid as cardid, s.sideid as sideid, su.last as last, IFNULL(su.next,0) as next, su.box as box, su.answer as answer, su.counter as counter, IFNULL(su.visible,1) as visible, su.version as version, su.custom as custom FROM Side s NATURAL LEFT OUTER JOIN SideUsage su WHERE s.deckside IN (:decksidesIN) AND (su.userid IS NULL OR su.userid = (:userid)) AND IFNULL(su.visible,1) = 1 AND IFNULL(su.box,0) = 0 ORDER BY next, RANDOM() LIMIT (:limit)")
    suspend fun getStudyCards(userid: String, limit: Int, decksidesIN: List<DeckSideKey>): List<SideWithUsage>

    @Query("SELECT su.deckid as deckid, su.cardid as cardid, su.sideid as sideid, su.last as last, su.next as next, su.box as box, su.answer as answer, su.counter as counter, su.visible as visible, su.version as version, su.custom as custom FROM SideUsage su WHERE su.deckside IN (:decksidesIN) AND su.userid = (:userid) AND su.visible = 1 AND su.box > 0 ORDER BY next, RANDOM() LIMIT (:limit)")
    suspend fun getDueCards(userid: String, limit: Int, decksidesIN: List<DeckSideKey>): List<SideWithUsage>

}
