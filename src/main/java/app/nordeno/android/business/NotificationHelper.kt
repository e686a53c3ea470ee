package app.nordeno.android.business

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.common.base.NotificationItem
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.LaunchActivity

/**
 * Shows the app's notifications: the daily reminder, the summary of due decks, new comments of
 * followed card discussions; and the channels they go to.
 */
object NotificationHelper {

    enum class NotificationChannelType { DAILYREMINDER, SCHEDULEDDECKS, DECKDOWNLOADING, CARDDISCUSSIONS }

    /** One message of a discussion's history: sender name, text and time in millis. */
    data class MessageContent(val name: String, val content: String, val timestamp: Long)

    /** The single summary notification of the due decks (also cancelled by NotificationSchedulerHelper). */
    private const val SCHEDULED_DECKS_ID = 42
    private const val DAILY_REMINDER_ID = 43

    /** The names the system's notification settings show for the channels. */
    private val channelNames = mapOf(
        NotificationChannelType.DAILYREMINDER to R.string.notification_channel_dailyreminder,
        NotificationChannelType.SCHEDULEDDECKS to R.string.notification_channel_scheduleddecks,
        NotificationChannelType.DECKDOWNLOADING to R.string.notification_channel_deckdownloading,
        NotificationChannelType.CARDDISCUSSIONS to R.string.notification_channel_carddiscussions
    )

    fun createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = AppHelper.applicationContext().getSystemService(NotificationManager::class.java)
        NotificationChannelType.values().forEach { type ->
            val importance = if (type == NotificationChannelType.DECKDOWNLOADING) NotificationManager.IMPORTANCE_LOW
            else NotificationManager.IMPORTANCE_DEFAULT
            manager.createNotificationChannel(NotificationChannel(type.name, AppHelper.getString(channelNames.getValue(type)), importance))
        }
    }

    /** Shows a notification queued by the workers. A due deck joins the due deck summary. */
    fun showNotification(context: Context, notification: NotificationItem) {
        when (notification.type) {
            NotificationChannelType.SCHEDULEDDECKS -> {
                val deckId = notification.deckId ?: return
                val key = AppHelper.getString(R.string.settings_notificationdeckids_key)
                val deckIds = PreferenceHelper.readEncryptedValue(key, emptySet<String>()).toMutableSet()
                deckIds.add(deckId)
                PreferenceHelper.putEncryptedValues(key to deckIds)
                showScheduledDecksNotification(context)
            }
            NotificationChannelType.CARDDISCUSSIONS -> handleNotificationData(context, notification)
            else -> notify(context, notification.type, DAILY_REMINDER_ID,
                notification.messageContent?.takeIf { it.isNotBlank() } ?: AppHelper.getString(R.string.notification_dailyreminder_text), null, null)
        }
    }

    /** The summary of the decks due now; cancelled when none is left. */
    fun showScheduledDecksNotification(context: Context) {
        val key = AppHelper.getString(R.string.settings_notificationdeckids_key)
        val deckIds = PreferenceHelper.readEncryptedValue(key, emptySet<String>())
        if (deckIds.isEmpty()) {
            NotificationManagerCompat.from(context).cancel(SCHEDULED_DECKS_ID)
            return
        }
        val intent = launchIntent(context)
        // A single due deck opens straight into practice.
        if (deckIds.size == 1) {
            intent.putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 400)
            intent.putExtra("app.nordeno.android.INTENT_EXTRA_PRACTICE_DECKID", deckIds.first())
        }
        // The decks' titles say which decks are due.
        val titles = deckIds.map { DeckHeadUsageCacheManager.getUsage(it)?.head?.title?.takeIf { t -> t.isNotBlank() } ?: AppHelper.untitledDeckName.value }
        notify(context, NotificationChannelType.SCHEDULEDDECKS, SCHEDULED_DECKS_ID,
            AppHelper.getString(R.string.notification_scheduleddecks_text, titles.joinToString(", ")), intent, deckIds.size)
    }

    /** At app start the due deck summary is dropped, since the app is open anyway. */
    fun cancelScheduledDecks() {
        PreferenceHelper.removeKeys(AppHelper.getString(R.string.settings_notificationdeckids_key))
        NotificationManagerCompat.from(AppHelper.applicationContext()).cancel(SCHEDULED_DECKS_ID)
    }

    /** Drops the stored histories of discussions whose notification is no longer showing. */
    fun removeStaleCardDiscussions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val context = AppHelper.applicationContext()
        val active = context.getSystemService(NotificationManager::class.java).activeNotifications.map { it.id }.toSet()
        val prefix = AppHelper.getString(R.string.settings_notificationcarddiscussions_key) + "-"
        val stale = PreferenceHelper.encryptedKeys().filter { it.startsWith(prefix) }.filter { key ->
            // The key is <prefix>-<deckId>-<cardId>, the notification id the hash of deck-<deckId>-<cardId>.
            ("deck-" + key.removePrefix(prefix)).hashCode() !in active
        }
        if (stale.isNotEmpty()) PreferenceHelper.removeKeys(*stale.toTypedArray())
    }

    /** A new comment in a followed discussion: added to its history, which the notification lists. */
    fun handleNotificationData(context: Context, item: NotificationItem) {
        try {
            val deckId = item.deckId ?: return
            val cardId = item.cardId ?: return
            val history = PreferenceHelper.addAndGetHistory(
                PreferenceHelper.buildNotificationCardDiscussionsKey(deckId, cardId),
                MessageContent(item.senderName ?: "", item.messageContent ?: "", item.timestamp ?: item.timeMillis)
            ).sortedBy { it.timestamp }
            val intent = launchIntent(context)
            intent.putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 500)
            intent.putExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_DECKID", deckId)
            intent.putExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_CARDID", cardId)
            val builder = builder(context, NotificationChannelType.CARDDISCUSSIONS, intent, item.uniqueId.hashCode())
            val style = NotificationCompat.InboxStyle()
            history.forEach { style.addLine("${it.name}: ${it.content}") }
            history.lastOrNull()?.let { builder.setContentText("${it.name}: ${it.content}") }
            builder.setStyle(style).setNumber(history.size)
            NotificationManagerCompat.from(context).notify(NotificationItem.deckCardKey(deckId, cardId).hashCode(), builder.build())
        } catch (e: SecurityException) {
            NordeNoApplication.log(e, "NotificationHelper.handleNotificationData", false)
        }
    }

    private fun launchIntent(context: Context) = Intent(context, LaunchActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    private fun builder(context: Context, type: NotificationChannelType, intent: Intent, requestCode: Int) =
        NotificationCompat.Builder(context, type.name)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(AppHelper.getString(R.string.app_name))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

    private fun notify(context: Context, type: NotificationChannelType, id: Int, text: String?, intent: Intent?, number: Int?) {
        try {
            val builder = builder(context, type, intent ?: launchIntent(context), id)
            if (!text.isNullOrBlank()) builder.setContentText(text)
            if (number != null) builder.setNumber(number)
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS is never requested, so on newer systems showing may be refused.
            NordeNoApplication.log(e, "NotificationHelper.notify", false)
        }
    }
}
