/*
 * Reads the data map of a Firebase Cloud Messaging RemoteMessage. type, taken from the TYPE entry,
 * decides which parser gives a result: parseDeckScheduled returns a map of deck timestamps and
 * parseCardDiscussion returns a NotificationItem. Each parser returns null when the type does not
 * match.
 */
package app.common.base

import app.nordeno.android.business.NotificationHelper
import com.google.firebase.Timestamp
import com.google.firebase.messaging.RemoteMessage
import java.util.Date

class NotificationPayload(val source: RemoteMessage) {

    val addressee: String
        get() = source.data[PayloadKey.ADDRESSEE.name] ?: ""

    /**
     * A missing TYPE entry gives UNKNOWN, but a value that names no constant makes valueOf throw.
     */
    val type: NotificationType
        get() = source.data[PayloadKey.TYPE.name]?.let { NotificationType.valueOf(it) }
            ?: NotificationType.UNKNOWN

    /**
     * Example: TYPE=DECK_SCHEDULED, ADDRESSEE=u, d1="1000", d2="" gives {d1: Timestamp of 1000 ms,
     * d2: null}. A value that is not numeric makes toLong throw.
     */
    fun parseDeckScheduled(): Map<String, Timestamp?>? {
        return when (type) {
            // every non-header entry holds a timestamp in epoch millis
            NotificationType.DECK_SCHEDULED -> source.data
                .filter { entry -> entry.key !in PayloadKey.values().map { it.name } }
                .mapValues { entry ->
                    if (entry.value.isNullOrBlank()) null
                    else entry.value?.let { Timestamp(Date(it.toLong())) }
                }
            else -> null
        }
    }

    /**
     * time is the moment of parsing, userId is always null, and any missing DiscussionKey entry
     * leaves that field null.
     */
    fun parseCardDiscussion(): NotificationItem? {
        return when (type) {
            NotificationType.CARD_DISCUSSION -> NotificationItem(
                type = NotificationHelper.NotificationChannelType.CARDDISCUSSIONS,
                time = Timestamp.now(),
                deckId = source.data[DiscussionKey.DECKID.name],
                cardId = source.data[DiscussionKey.CARDID.name],
                userId = null,
                commentId = source.data[DiscussionKey.COMMENTID.name],
                messageContent = source.data[DiscussionKey.MESSAGECONTENT.name],
                timestamp = source.data[DiscussionKey.TIMESTAMP.name]?.toLongOrNull(),
                senderName = source.data[DiscussionKey.SENDERNAME.name])
            else -> null
        }
    }

    /**
     * These names are the header keys that parseDeckScheduled drops.
     */
    enum class PayloadKey {
        TYPE, SENDER, ADDRESSEE
    }

    enum class DiscussionKey {
        DECKID, CARDID, COMMENTID, MESSAGECONTENT, SENDERNAME, TIMESTAMP
    }

    enum class NotificationType { DECK_SCHEDULED, CARD_DISCUSSION, UNKNOWN }
}
