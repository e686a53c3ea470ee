/*
 * Stores per-user study state for each side in SideUsage and serves the lookups and counts that
 * study and sync code read. Rows carry a user, deck, card and side ids, a CardUsage key, a box,
 * last and next times, a visibility flag and a server time. Aggregates group by usage or by box,
 * and getOrphanSideUsages finds rows whose side no longer exists.
 */
package app.db.sideusage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.deck.key.CardUsage
import app.deck.key.DeckSideKey
import app.deck.local.SideUsageEntity

@Dao
interface SideUsageDao {

    @Query("SELECT DISTINCT usage FROM SideUsage WHERE userid = (:userid) AND usage NOT IN (:usagekeysNOTIN)")
    suspend fun getUsagesExcluding(userid: String, usagekeysNOTIN: List<CardUsage>): List<CardUsage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg usages: SideUsageEntity)

    @Delete
    suspend fun deleteSideUsages(vararg usages: SideUsageEntity)

    @Query("SELECT * FROM SideUsage WHERE deckid = (:deckid) AND cardid IN (:cardids)")
    suspend fun getSideUsagesByCards(deckid: String, cardids: List<Long>): List<SideUsageEntity>

    /**
     * ORDER BY last puts never-studied rows, whose last is NULL, first because SQLite sorts NULL
     * lowest.
     */
    @Query("SELECT * FROM SideUsage WHERE userid = (:userid) AND usage = (:usage) AND sideid IN (:sideids) ORDER BY last")
    suspend fun getSideUsagesByUsage(userid: String, usage: CardUsage, sideids : List<Int>) : List<SideUsageEntity>

    /**
     * Null when the user has no rows; otherwise the newest servertime stored.
     */
    @Query("SELECT MAX(servertime) FROM SideUsage WHERE userid = (:userid)")
    suspend fun getLastServerTime(userid: String) : Long?

    @Query("DELETE FROM SideUsage WHERE userid = (:userid) AND usage IN (:usages)")
    suspend fun deleteUsages(userid: String, usages: List<CardUsage>)

    @Query("SELECT usage, COUNT(*) as 'count' FROM SideUsage WHERE userid = (:userid) GROUP BY usage")
    suspend fun getUsageCounts(userid: String) : List<SideUsageEntity.UsageCount>

    @Query("SELECT usage, COUNT(*) as 'count' FROM SideUsage WHERE userid != (:useridNOT) GROUP BY usage")
    suspend fun getUsageCountsOfOtherUsers(useridNOT: String) : List<SideUsageEntity.UsageCount>

    /**
     * Hidden rows (visible = 0) are left out; boxes holding no rows produce no entry.
     */
    @Query("SELECT box, COUNT(*) as 'count' FROM SideUsage WHERE userid = (:userid) AND deckside IN (:decksides) AND visible = 1 GROUP BY box")
    suspend fun getBoxCounts(userid: String, decksides: List<DeckSideKey>) : List<SideUsageEntity.BoxCount>

    @Query("SELECT * FROM SideUsage WHERE deckid = (:deckid) AND sideid IN (:sideids)")
    suspend fun getSideUsagesByIds(deckid: String, sideids: List<Int>): List<SideUsageEntity>

    /**
     * Keeps a usage only when no Side row shares its deck, card and side ids, so a usage for card
     * 4 side 2 is returned once that side is deleted.
     */
    @Query("SELECT * FROM SideUsage su WHERE su.deckid = (:deckid) AND NOT EXISTS (SELECT s.deckid FROM Side s WHERE s.deckid == su.deckid AND s.cardid == su.cardid AND s.sideid == su.sideid)")
    suspend fun getOrphanSideUsages(deckid: String): List<SideUsageEntity>

    /**
     * A non-null last marks a side as studied at least once.
     */
    @Query("SELECT COUNT(*) FROM SideUsage WHERE userid = (:userid) AND deckside IN (:decksides) AND last IS NOT NULL")
    suspend fun countLearnedSideUsages(userid: String, decksides: List<DeckSideKey>): Int

    @Query("SELECT COUNT(*) FROM SideUsage WHERE userid = (:userid) AND deckside IN (:decksides) AND visible = 0")
    suspend fun countHiddenSides(userid: String, decksides: List<DeckSideKey>): Int

    /**
     * Returns raw due times later than minnext for visible sides, unsorted and with repeats.
     */
    @Query("SELECT next FROM SideUsage WHERE userid = (:userid) AND next > (:minnext) AND deckside IN (:decksides) AND visible = 1")
    suspend fun getNextDueTimes(userid: String, minnext: Long, decksides: List<DeckSideKey>): List<Long>

}
