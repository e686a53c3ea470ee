/*
 * Models one notification and derives string keys from its ids, which are joined into uniqueId.
 * toMap turns an item into a flat map whose null ids become empty strings, and fromMap builds an
 * item back from such a map. The companion key builders are shared, so callers can build the same
 * keys for lookups without an item.
 */
package app.common.base

import app.nordeno.android.infrastructure.toMillis
import app.nordeno.android.business.NotificationHelper
import com.google.firebase.Timestamp
import java.util.Date

class NotificationItem(val type: NotificationHelper.NotificationChannelType,
                       val time: Timestamp,
                       val deckId: String?,
                       val cardId: String?,
                       val userId: String?,
                       val commentId: String?,
                       val messageContent: String?,
                       val timestamp: Long?,
                       val senderName: String?) {

    val timeMillis = time.toMillis()
    /**
     * Fixed at construction time: negative once the notification time is in the past, and it does
     * not change as time goes on.
     */
    val timeOffsetMillis = timeMillis - System.currentTimeMillis()
    val typeKey = typeKey(type)
    val deckKey = deckId?.let { deckKey(it) }
    /**
     * A null deckId still yields a key, for example card c7 gives "deck--c7".
     */
    val deckCardKey = cardId?.let { deckCardKey(deckid = deckId ?: "", cardid = it) }
    val userKey = userId?.let { "userid-$it" }
    val commentKey = commentId?.let { "comment-$it" }
    /**
     * Built whenever deckId is set, whatever the type, so every item with a deck has a scheduled
     * key too.
     */
    val scheduledKey = deckId?.let { scheduledKey(deckid = it) }
    val keys = listOfNotNull(typeKey, deckKey, deckCardKey, userKey, commentKey, scheduledKey)
    /**
     * Example: type CARDDISCUSSIONS, deck d1, card c7, comment m3 and no user give
     * "type-CARDDISCUSSIONS-deck-d1-deck-d1-c7-comment-m3-type-SCHEDULEDDECKS-deck-d1".
     */
    val uniqueId = keys.joinToString("-")

    fun toMap(): Map<String, Any?> {
        // String fields map null to "", but timestamp keeps null; time is stored as millis.
        return mapOf("type" to type.name,
                     "time" to timeMillis,
                     "deck" to (deckId ?: ""),
                     "card" to (cardId ?: ""),
                     "user" to (userId ?: ""),
                     "comment" to (commentId ?: ""),
                     "content" to (messageContent ?: ""),
                     "timestamp" to timestamp,
                     "senderName" to (senderName ?: ""))

    }

    companion object {

        /**
         * valueOf throws on an unknown type name and toLong throws on a time that is not a number;
         * a bad timestamp only becomes null. Ids come back as strings, so "" written by toMap
         * returns as "", not null.
         */
        infix fun fromMap(map: Map<String, Any?>): NotificationItem {
            return NotificationItem(
                type = NotificationHelper.NotificationChannelType.valueOf(map["type"].toString()),
                time = Timestamp(Date(map["time"].toString().toLong())),
                deckId = map["deck"].toString(),
                cardId = map["card"].toString(),
                userId = map["user"].toString(),
                commentId = map["comment"].toString(),
                messageContent = map["content"].toString(),
                timestamp = (map["timestamp"]?.toString())?.toLongOrNull(),
                senderName = map["senderName"].toString())
        }

        infix fun typeKey(type: NotificationHelper.NotificationChannelType) =
            "type-${type.name}"

        infix fun deckKey(deckid: String) = "deck-$deckid"

        /**
         * Example: deck d1 gives "type-SCHEDULEDDECKS-deck-d1".
         */
        infix fun scheduledKey(deckid: String) =
            typeKey(NotificationHelper.NotificationChannelType.SCHEDULEDDECKS) + "-" + deckKey(
                deckid)

        fun deckCardKey(deckid: String, cardid: String) = deckKey(deckid) + "-" + cardid
    }
}
