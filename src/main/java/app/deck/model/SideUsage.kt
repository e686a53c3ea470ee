/*
 * Holds one card side's usage state and copies it into a SideUsageEntity, with the identifiers
 * taken from a CardSideUsageKey.
 */
package app.deck.model

import app.deck.key.CardSideUsageKey
import app.deck.local.SideUsageEntity

data class SideUsage(
    val usage: String? = null,
    val last: Long? = null,
    val next: Long = 0L,
    val box: Int = 0,
    val answer: Int? = null,
    val counter: Int? = null,
    val visible: Boolean = true,
    val version: Long? = null,
    val custom: Map<String, String>? = null,
    val servertime: Long? = null
) {
    /**
     * The IDs and usage come from the key, not from this object's usage field; the other values
     * are copied unchanged.
     */
    fun toRoomSideUsage(key: CardSideUsageKey) = SideUsageEntity(
        userid = key.userID,
        usage = key.usage,
        cardid = key.cardID,
        sideid = key.sideID,
        last = last,
        next = next,
        box = box,
        answer = answer,
        counter = counter,
        visible = visible,
        version = version,
        custom = custom,
        servertime = servertime
    )
}
