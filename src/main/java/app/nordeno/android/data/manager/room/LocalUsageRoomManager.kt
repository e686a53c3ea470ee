package app.nordeno.android.data.manager.room

import android.content.Context
import app.deck.local.LocalUsage
import app.deck.key.CardUsage
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.room.RoomDB
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.LocalUsagesEvent
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.perf.metrics.AddTrace

/**
 * This manages get and put storage operations to LocalUsage Room
 */
object LocalUsageRoomManager
{
    /**
     * Resolves the deck names for an arbitrary set of deck-ids.  Fetches deck titles from Room,
     * then applies fallback to untitledDeckName for any null row or blank value.
     */
    @AddTrace(name = "LocalUsageRoomManager.getDeckTitles")
    fun getDeckTitles(context: Context?, deckids: Set<String>): List<String>
    {
        try
        {
            // An empty set skips the database entirely and yields an empty list.
            if (deckids.isNotEmpty())
            {
                // A null context falls back to the application context.
                val localUsageDao = RoomDB.getInstance(context ?: AppHelper.applicationContext()).localUsageDao()

                // One title per id, in the set's iteration order. A failure on any id discards
                // every title and returns an empty list.
                return deckids.map { deckid ->
                    val deck_title = localUsageDao.getTitleForDeck(deckid)

                    // Null, blank or whitespace-only titles fall back to the untitled deck name.
                    deck_title?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value
                }
            }
        }
        catch (t:Throwable)
        {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getDeckTitles", false)
        }
        return emptyList()
    }

    /**
     * Returns the deck-ids from [deckidscandidate] that have a local usage row with minnext = 0.
     *
     * Uses the in-memory [DeckHeadUsageCacheManager] to resolve the deck-ids to their
     * CardUsage keys before querying Room.
     *
     * @param userid The current user identifier (used for Room query).
     * @param deckidscandidate The deck-ids to check.
     * @return Subset of [deckidscandidate] that currently have minnext = 0 in Room; empty on any error.
     */
    @AddTrace(name = "LocalUsagesRoomManager.getDecksWithZeroMinnextForScheduler")
    suspend fun getDecksWithZeroMinnextForScheduler(userid: String?, deckidscandidate: List<String>): List<String>
    {
        try
        {
            // Resolve each deckid to its CardUsage key via the cache.
            val usage_keys = deckidscandidate.distinct().mapNotNull { deckid ->
                DeckHeadUsageCacheManager.getUsage(deckid)?.usage()?.let { deckid to it }
            }

            val deckdao = RoomDB.getInstance().localUsageDao()
            val decks_with_zero_minnext = deckdao.getUndelayedUsages(userid ?: return emptyList(), usage_keys.map { it.second })

            // The order comes from the Room query, not from deckidscandidate.
            return decks_with_zero_minnext.map { it.deckID }
        }
        catch (t:Throwable)
        {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getDecksWithZeroMinnextForScheduler", false)
        }
        return emptyList()
    }

    /**
     * Gets the usage keys of card usages of currently logged-in user from room db.
     */
    @AddTrace(name = "LocalUsagesRoomManager.getKeysOfCurrentUser")
    suspend fun getKeysOfCurrentUser(): MutableList<CardUsage>?
    {
        try
        {
            val user_root = Authentication.getUid()
            // Null means no logged-in user or an error. An empty list means the user has no rows.
            if (user_root != null)
            {
                return RoomDB.getInstance().localUsageDao().getUsageKeys(user_root).toMutableList()
            }
        } catch (t:Throwable) {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getKeysOfCurrentUser", false)
        }
        return null
    }

    /**
     * Gets the usage keys of card usages of users other than the currently
     * logged-in user from room
     */
    @AddTrace(name = "LocalUsagesRoomManager.getKeysOfOtherUsers")
    suspend fun getKeysOfOtherUsers(): MutableList<CardUsage>?
    {
        try
        {
            val user_root = Authentication.getUid()
            // Follows the same null contract as getKeysOfCurrentUser.
            if (user_root != null)
            {
                val usages = RoomDB.getInstance().localUsageDao().getUsagesOfOtherUsers(user_root)
                return usages.toMutableList()
            }
        } catch (t:Throwable) {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getKeysOfOtherUsers", false)
        }
        return null
    }

    /**
     * Gets all the local usages of currently logged-in user from room
     */
    @AddTrace(name = "LocalUsagesRoomManager.getUsageOfCurrentUser")
    suspend fun getUsagesOfCurrentUser(): List<LocalUsage?>
    {
        try
        {
            val user_root = Authentication.getUid()
            // Unlike the key getters, no user or an error yields an empty list, not null.
            if (user_root != null)
            {
                return RoomDB.getInstance().localUsageDao().getAllUsages(user_root)
            }
        } catch (t:Throwable) {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getUsagesOfCurrentUser", false)
        }
        return emptyList()
    }

    @AddTrace(name = "LocalUsagesRoomManager.getUsagesOfDeck")
    suspend fun getUsagesOfDeck(deck: String?): List<LocalUsage?>
    {
        try
        {
            // A null deck is passed to the query unchanged. Any Room error yields an empty list.
            return RoomDB.getInstance().localUsageDao().getUsagesForDeck(deck ?: return emptyList())
        } catch (t:Throwable) {
            NordeNoApplication.log(t, "LocalUsageRoomManager.getUsagesOfDeck", false)
        }
        return emptyList()
    }

    /**
     * Inserts a local usage locally, if it's different from present value.
     * @param usage usage to be inserted
     */
    @AddTrace(name = "LocalUsageRoomManager.insertOrUpdateUsage")
    suspend fun insertOrUpdateUsage(usage: LocalUsage, notify: Boolean)
    {
        // Skip if the deck-head is not in the cache; a null deckID counts as not cached.
        val deckID = usage.usage.deckID

        // The cache is read under cacheLock, and the lock is released before any Room call,
        // because Kotlin forbids suspension points inside synchronized.
        val deckIsCached = synchronized(DeckHeadUsageCacheManager.cacheLock)
        {
            val deck_head_usage_cache = DeckHeadUsageCacheManager.usageCache
            deckID?.let { deck_head_usage_cache.containsKey(it) } ?: false
        }

        if (!deckIsCached)
        {
            return
        }

        // There is no try here, so Room failures reach the caller, unlike the getters above.
        val usage_dao = RoomDB.getInstance().localUsageDao()
        val local_usage_old = usage_dao.getUsage(usage.userid, usage.usage)
        // The comparison uses equals, so an unchanged usage is neither rewritten nor announced.
        if(local_usage_old != usage)
        {
            RoomDB.getInstance().localUsageDao().insertAll(usage)

            //notify the UI
            if(notify)  LocalUsagesEvent(usage.userid, listOf(Pair(usage.usage.deckID, usage))).post()
        }
    }

}
