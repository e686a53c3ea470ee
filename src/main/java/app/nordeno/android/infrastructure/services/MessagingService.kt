/*
 * Handles incoming push messages and token refreshes for this device. Each message is first
 * checked against the logged-in user id and this device's stored instance id. If it passes both
 * checks, its payload type decides the work: deck schedule entries set or cancel deck
 * notifications, and card discussion payloads go to the notification helper. A token refresh
 * clears the stored instance id and then re-checks the device token on a background coroutine.
 */
package app.nordeno.android.infrastructure.services

import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.NotificationHelper
import app.nordeno.android.business.NotificationSchedulerHelper
import app.nordeno.android.data.manager.realtime.TokenDataManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.NotificationPayload
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.isPastMillis
import app.nordeno.android.infrastructure.io.Messaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessagingService : FirebaseMessagingService()
{
	override fun onMessageReceived(remoteMessage: RemoteMessage)
	{
		try
		{
			remoteMessage.data.map { "${it.key}:${it.value}" }.joinToString(separator = " | ")
			
			val data = NotificationPayload(remoteMessage)
			
			// A message for any other addressee is never shown; the addressee and the stored
			// instance id go to the server call and handling stops.
			if(data.addressee != PreferenceHelper.getLoggedInUserId())
			{
				//sync instanceId when logged out
				TokenDataManager.notifyServerAboutLoggedOutUser(data.addressee, PreferenceHelper.getInstanceId())
				return
			}
			
			//discard this notification if it was originated here from this device to avoid duplicates
			val sender = data.source.data[NotificationPayload.PayloadKey.SENDER.name] ?: ""
			if(sender == PreferenceHelper.getInstanceId()) return
			
			when(data.type)
			{
				// Each entry pairs a deck id with a next time in millis; a past time cancels that
				// deck's notifications and a later time schedules one. The disabled flag is read
				// for each entry, and return@forEach skips only that entry.
				NotificationPayload.NotificationType.DECK_SCHEDULED -> data.parseDeckScheduled()?.forEach { item ->
					if(NordeNoApplication.notificationsDisabled) return@forEach
					if(item.value.isPastMillis())
						NotificationSchedulerHelper.cancelDeckNotifications(item.key)
					else
						item.value?.let { NotificationSchedulerHelper.scheduleDeckNotification(deckId = item.key,
						                                                                 minNext = it) }
				}
				
				// This is skipped silently when baseContext is null.
				NotificationPayload.NotificationType.CARD_DISCUSSION -> data.parseCardDiscussion()?.let { item -> baseContext?.let { NotificationHelper.handleNotificationData(it, item) } }
				// A payload of unknown type is ignored.
				NotificationPayload.NotificationType.UNKNOWN -> {}
			}
		}
		catch(e: Throwable)
		{
			// Any throwable from parsing or dispatch is logged here and not rethrown.
			NordeNoApplication.log(e, "MessagingService.onMessageReceived", false)
		}
	}
	
	//Called when the FCM token is updated, also when it is generated for the first time
	override fun onNewToken(token: String)
	{
		AnalyticsLogger.logCrashlyticsMessage("Refreshed token", true)
		PreferenceHelper.setInstanceId("")
		val jobName = "io-" + "global(10)-untitled"
		GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
			try
			{
				Messaging.checkDeviceToken()
			}
			catch(e: Throwable)
			{
				NordeNoApplication.log(e, jobName, false)
			}
		}
	}
	
	override fun onDeletedMessages()
	{
	}
}
