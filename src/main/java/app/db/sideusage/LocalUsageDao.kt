/*
 * Queries LocalUsage rows, each tied to a userid and a CardUsage key, to list, fetch, insert and
 * delete one user's usage entries or to see those of other users. The per-deck lookups match usage
 * keys that start with the deck id.
 */
package app.db.sideusage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.deck.key.CardUsage
import app.deck.local.LocalUsage

@Dao
interface LocalUsageDao {

    /**
     * DISTINCT collapses repeated keys; an empty exclusion list makes NOT IN true for every row,
     * so all of the user's keys come back.
     */
    @Query("SELECT DISTINCT usage FROM LocalUsage WHERE userid = (:userid) AND usage NOT IN (:usagekeysNOTIN)")
    suspend fun getUsagesExcluding(userid: String, usagekeysNOTIN: List<CardUsage>): List<CardUsage>

    @Query("SELECT DISTINCT usage FROM LocalUsage WHERE userid != (:useridNOT)")
    suspend fun getUsagesOfOtherUsers(useridNOT: String): List<CardUsage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg usages: LocalUsage)

    @Query("SELECT DISTINCT usage FROM LocalUsage WHERE userid = (:userid)")
    suspend fun getUsageKeys(userid: String) : List<CardUsage>

    @Query("SELECT * FROM LocalUsage WHERE userid = (:userid) AND usage = (:usage) LIMIT 1")
    suspend fun getUsage(userid: String, usage: CardUsage) : LocalUsage?

    @Query("SELECT * FROM LocalUsage WHERE usage LIKE (:deckid || '%')")
    suspend fun getUsagesForDeck(deckid: String) : List<LocalUsage>

    /**
     * LIMIT 1 keeps a single title even if the deck's rows differ; null means no key matched. Not
     * suspend, so it blocks its caller.
     */
    @Query("SELECT DISTINCT title FROM LocalUsage WHERE usage LIKE (:deckid || '%') LIMIT 1")
    fun getTitleForDeck(deckid: String) : String?

    @Query("SELECT * FROM LocalUsage WHERE userid = (:userid)")
    suspend fun getAllUsages(userid: String) : List<LocalUsage>

    /**
     * IFNULL maps a missing minNext to 0, so keys whose minNext is NULL or 0 both count as
     * undelayed.
     */
    @Query("SELECT DISTINCT usage FROM LocalUsage WHERE userid = (:userid) AND usage IN (:usagekeysIN) AND IFNULL(minNext,0) = 0")
    suspend fun getUndelayedUsages(userid: String, usagekeysIN: List<CardUsage>) : List<CardUsage>

    @Query("DELETE FROM LocalUsage WHERE userid = (:userid) AND usage IN (:usagesINs)")
    suspend fun deleteUsages(userid: String, usagesINs: List<CardUsage>)

}
