/*
 * Holds one side's usage fields as read with its card, and converts them into a SideUsageEntity
 * once a user and usage are known.
 */
package app.deck.model

import app.deck.key.CardUsage
import app.deck.local.SideUsageEntity

data class SideWithUsage(val deckid: String,
						 val cardid: Long,
						 val sideid: Int,
						 val last: Long?,
						 val next: Long = 0,
						 val box: Int = 0,
						 val answer: Int?,
						 val counter: Int?,
						 val visible: Boolean = true,
						 val version: Long?,
						 val custom: Map<String, String>?)
{
	/**
	 * Returns null when usage is null, and servertime is always null here. The entity's deck id
	 * comes from usage, not from this object's deckid.
	 */
	fun toSide(userID: String, usage: CardUsage?): SideUsageEntity?
	{
		return usage?.let {
			SideUsageEntity(userid = userID,
					usage = usage,
					cardid = cardid,
					sideid = sideid,
					last = last,
					next = next,
					box = box,
					answer = answer,
					counter = counter,
					visible = visible,
					version = version,
					custom = custom,
					servertime = null)
		}
	}
}
