/*
 * Stores one user's learning state for one side of a card under one usage as a Room row, keyed by
 * user, usage, card and side. The deck id and deck-side key are derived from the usage unless
 * passed in. Nested converters let Room store the usage key, the deck-side key and the custom map
 * as strings. toRealtimeSideUsage maps a row to the realtime model, createRealtimeSideUsageKey
 * builds its string key, and createKey parses that key back into a CardSideUsageKey.
 */
package app.deck.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverter
import app.deck.key.CardKey
import app.deck.key.CardSideKey
import app.deck.key.CardSideUsageKey
import app.deck.key.CardUsage
import app.deck.key.DeckSideKey
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.isPastMillis
import com.google.gson.reflect.TypeToken
import app.deck.model.SideUsage as RealtimeSideUsage

@Entity(primaryKeys = ["userid", "usage", "cardid", "sideid"],
		indices = [Index("visible"),
			Index("userid"),
			Index("userid", "usage"),
			Index("userid", "usage", "sideid", "visible"),
			Index("userid", "deckside", "last"),
			Index("userid", "deckside", "visible"),
			Index("userid", "deckside", "visible", "next"),
			Index("deckid", "cardid"),
			Index("deckid", "sideid")]
)
/**
 * deckid and deckside are computed from earlier parameters at construction, so rows built from a
 * usage get matching deck columns without the caller passing them.
 */
data class SideUsageEntity(val userid: String,
					 val usage: CardUsage,
					 val cardid: Long,
					 val sideid: Int,
					 val last: Long?,
					 val next: Long,
					 val box: Int,
					 val answer: Int?,
					 val counter: Int?,
					 var visible: Boolean,
					 val version: Long?,
					 val custom: Map<String, String>?,
					 val servertime: Long?,
					 val deckid: String = usage.deckID,
					 val deckside: DeckSideKey = DeckSideKey(deckid, sideid))
{
	class UsageKeyConverter
	{

		@TypeConverter
		fun toUsagekey(text: String): CardUsage
		{
			// Expects text like "abc_42", read as deck "abc" and card 42; text without "_" or with
			// a non-numeric second part throws.
			val split = text.split("_")
			return CardUsage(split[0], split[1].toLong())
		}

		@TypeConverter
		fun fromUsagekey(value: CardUsage): String
		{
			return value.toUsageId()
		}


	}

	class DecksideConverter
	{

		@TypeConverter
		fun toDeckside(text: String): DeckSideKey
		{
			// Reads "abc-3" as deck "abc" and side 3; missing or non-numeric parts throw.
			val split = text.split("-")
			return DeckSideKey(split[0], split[1].toInt())
		}

		@TypeConverter
		fun fromDeckside(value: DeckSideKey): String
		{
			return value.toKeyString()
		}
	}

	class CustomConverter
	{


		@TypeConverter
		fun toCustom(jsonString: String?): Map<String, String>?
		{
			// The TypeToken keeps the Map<String, String> type for Gson, and a null column stays a
			// null map.
			return if (jsonString != null) PreferenceHelper.gson.fromJson<Map<String, String>>(jsonString,
					object : TypeToken<Map<String, String>>() {}.type) else null
		}

		@TypeConverter
		fun fromCustom(custom: Map<String, String>?): String?
		{
			return if (custom != null) PreferenceHelper.gson.toJson(custom) else null
		}
	}

	/**
	 * Query result shapes that pair a grouped usage or box with its row count.
	 */
	data class UsageCount(val usage: CardUsage?, val count: Int)
	data class BoxCount(val box: Int?, val count: Int)

	/**
	 * Delegates to isPastMillis on next, which holds milliseconds.
	 */
	fun expired(): Boolean = next.isPastMillis()

	/**
	 * A side counts as never seen until a last time is set.
	 */
	fun neverSeen(): Boolean = last == null

	fun sideKey() = CardSideKey(deckid, cardid, sideid, userid)
	fun usageKey() = CardSideUsageKey(usage, cardid, sideid, userid)
	fun cardKey() = CardKey(deckid, cardid, userid)

	fun toRealtimeSideUsage() = RealtimeSideUsage(usage.toUsageId(),
			last,
			next,
			box,
			answer,
			counter,
			visible,
			version,
			custom,
			servertime)

	/**
	 * The usage's card id and this row's card id are both part of the key.
	 */
	fun toRealtimeSideUsageKey() =
			createRealtimeSideUsageKey(deckid, usage.cardID, cardid, sideid)

	/**
	 * Prefixes the key with the user id and a slash, for use under that user's path.
	 */
	fun toRealtimeSideUsageKeyWithUser() = "$userid/${toRealtimeSideUsageKey()}"


	companion object
	{

		private const val REALTIME_DB_KEY_DELIMITER = '-'

		// The result has no last time, so neverSeen() is true, with next and box set to zero and
		// visible set to true.
		private fun createEmptyFromKey(usageKey: CardSideUsageKey): SideUsageEntity
		{
			return SideUsageEntity(userid = usageKey.userID,
					usage = usageKey.usage,
					cardid = usageKey.cardID,
					sideid = usageKey.sideID,
					last = null,
					next = 0,
					box = 0,
					answer = null,
					counter = null,
					visible = true,
					version = null,
					custom = null,
					servertime = null)
		}

		fun createEmpty(): SideUsageEntity
		{
			return createEmptyFromKey(CardSideUsageKey(CardUsage("", 0L), 0L, 0, ""))
		}

		fun createRealtimeSideUsageKey(deckid: String,
									   usageCardID: Long,
									   cardid: Long,
									   sideid: Int): String
		{
			// For deckid "d1", usageCardID 7, cardid 12 and sideid 0, this gives "d1_7-12-0".
			return "${deckid}_${usageCardID}${REALTIME_DB_KEY_DELIMITER}${cardid}${REALTIME_DB_KEY_DELIMITER}${sideid}"
		}

		fun createKey(realtimeKey: String?, userid: String): CardSideUsageKey?
		{
			var createdKey: CardSideUsageKey? = null
			if (realtimeKey != null)
			{
				// "d1_7-12-0" splits into "d1_7", "12" and "0", and the first part splits again on
				// "_" into deck "d1" and card 7.
				val split = realtimeKey.split(REALTIME_DB_KEY_DELIMITER)
				try
				{
					val s = split[0].split("_")
					createdKey = CardSideUsageKey(CardUsage(s[0],
							s[1].toLong()),
							split[1].toLong(),
							split[2].toInt(),
							userid)
				}
				catch (e: Throwable)
				{
					// Any parse failure is logged and the method returns null instead of throwing.
					NordeNoApplication.log(e, "SideUsage.createKey", false)
				}
			}
			return createdKey
		}

	}


}
