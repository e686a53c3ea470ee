/*
 * Keeps scheduled deck-practice reminders in step with each deck's next due time. Usage-change
 * events from EventBus start reloadDeckNotifications on a background coroutine. That method joins
 * cached deck usages with the current user's local Room usages, cancels WorkManager jobs for
 * expired or passed-in decks, and enqueues a worker for each deck still due in the future. It then
 * waits for the user's remote notification document from AdManager and writes the new deck-to-time
 * map through NotificationDataManager when it differs. An encrypted preference set of deck IDs is
 * shared by the reload loop and scheduleDeckNotification, and removing an ID from it triggers
 * showScheduledDecksNotification.
 */
package app.nordeno.android.business

import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.firestore.NotificationDataManager
import app.nordeno.android.data.manager.room.LocalUsageRoomManager
import app.deck.model.UserPrivateNotifications
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.common.base.NotificationItem
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.isPastMillis
import app.nordeno.android.infrastructure.services.DeckPracticeNotificationWorkerBuilder
import app.nordeno.android.infrastructure.toMillis
import app.nordeno.android.notification.worker.WorkerEnqueuer
import com.google.firebase.Timestamp
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.Date
import app.common.base.DeckHeadUsagesChangedSticky
import app.common.base.LocalUsagesEvent

object NotificationSchedulerHelper {

    /**
     * The subscriptions are made when the object is first accessed, so no usage event is handled
     * before some code references NotificationSchedulerHelper.
     */
    init {
        EventBus.registerToBus(this, DeckHeadUsagesChangedSticky::class.java, false) { onDeckHeadUsagesChanged(it) }
        EventBus.registerToBus(this, LocalUsagesEvent::class.java, false) { onLocalUsagesChanged(it) }
    }

    /**
     * The event payload is ignored and a full reload runs with an empty list, so no deck is
     * cancelled on the caller's say. Failures and the 60 s timeout are logged, not rethrown.
     */
    private fun onDeckHeadUsagesChanged(event: DeckHeadUsagesChangedSticky) {
        val jobName = "io-global(60)-usage changed in notif"
        val timeoutSeconds = 60
        GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            try {
                // 60 * 1000L gives a 60000 ms limit on the whole reload, including the wait for
                // the remote document.
                withTimeout(timeoutSeconds * 1000L) {
                    reloadDeckNotifications(emptyList())
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }

    /**
     * Same handling as onDeckHeadUsagesChanged: local Room usage changes trigger the identical
     * full reload.
     */
    private fun onLocalUsagesChanged(event: LocalUsagesEvent) {
        val jobName = "io-global(60)-usage changed in notif"
        val timeoutSeconds = 60
        GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            try {
                withTimeout(timeoutSeconds * 1000L) {
                    reloadDeckNotifications(emptyList())
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }

    /**
     * Each ID in usedDeckIds has its work cancelled before due decks are rescheduled. trace.stop
     * sits after the catch, so the trace ends on every path, including return@reload and any
     * caught exception.
     */
    suspend fun reloadDeckNotifications(usedDeckIds: List<String>) {
        val traceName = "reloadDeckNotifications_NotificationSchedulerHelper"
        val trace = FirebasePerformance.startTrace(traceName)
        try {
            run reload@{
                val channelType = NotificationHelper.NotificationChannelType.SCHEDULEDDECKS
                val user = Authentication.getUid()
                // For a signed-out user, the stored deck ID set is cleared, notification 42 is
                // cancelled, and all work tagged "type-SCHEDULEDDECKS" is cancelled. Leaving
                // through return@reload still reaches trace.stop.
                if (user == null) {
                    val notificationdeckids_key = AppHelper.getString(R.string.settings_notificationdeckids_key)
                    PreferenceHelper.removeKeys(notificationdeckids_key)
                    val notificationManager = NotificationManagerCompat.from(AppHelper.applicationContext())
                    notificationManager.cancel(42)
                    notificationManager.cancel(42)
                    val typeTag = "type-" + channelType.name
                    try {
                        val workManager = WorkManager.getInstance(AppHelper.applicationContext())
                        workManager.cancelAllWorkByTag(typeTag)
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "removeByTag_NotificationWorkerBase", false)
                    }
                    return@reload
                }
                val localUsagesOfCurrentUser = LocalUsageRoomManager.getUsagesOfCurrentUser()
                val usagesFromMinNextDate = DeckHeadUsageCacheManager.getUsages()

                // Only cached usages with a local usage of equal usage value survive. find takes
                // the first match, and cached entries without one are dropped.
                val reducedLocalUsages = usagesFromMinNextDate.mapNotNull { remoteUsage ->
                    localUsagesOfCurrentUser.find { it?.usage == remoteUsage.usage() }
                }
                // A missing minNext falls back to a far-future time, which counts as expired below
                val minNextDates = reducedLocalUsages.map { localUsage ->
                    val minNext = localUsage.minNext
                    // Example: a null minNext gives Date(100000000000000L), whose millis equal the
                    // threshold, so the deck lands in expiredDeckIds. A minNext one hour ahead is
                    // neither past nor above the threshold, so it goes into deckups.
                    val date = Date(minNext ?: 100000000000000L)
                    val timestamp = Timestamp(date)
                    Pair(localUsage.usage.deckID, timestamp)
                }

                val expiredDeckIds = minNextDates.filter {
                    it.second.isPastMillis() ||
                            it.second.toMillis() >= 100000000000000L
                }.map { it.first }
                // This filter is the exact complement of the expired one, so every deck is either
                // cancelled or scheduled. toMap keeps the last timestamp if a deck ID occurs
                // twice.
                val deckups = minNextDates.filter {
                    !it.second.isPastMillis() &&
                            it.second.toMillis() < 100000000000000L
                }.toMap()
                val expiredDecks = usedDeckIds
                expiredDecks.forEach {
                    cancelDeckNotifications(it)
                }
                expiredDeckIds.forEach {
                    cancelDeckNotifications(it)
                }

                // These are the same steps as scheduleDeckNotification. The preference set is read
                // and written once per deck, so each iteration sees the previous removal.
                deckups.forEach { (deckId, minNext) ->
                    val notificationdeckids_key = AppHelper.getString(R.string.settings_notificationdeckids_key)
                    val notificationDeckSet =
                        PreferenceHelper.readEncryptedValue(notificationdeckids_key, emptySet<String>()).toMutableSet()
                    val removed = notificationDeckSet.remove(deckId)
                    PreferenceHelper.putEncryptedValues(notificationdeckids_key to notificationDeckSet)
                    if (removed) {
                        NotificationHelper.showScheduledDecksNotification(AppHelper.applicationContext())
                    }
                    val userId = PreferenceHelper.getLoggedInUserId()
                    val notificationItem = NotificationItem(channelType, minNext, deckId, null, userId, null, null, null, null)
                    WorkerEnqueuer.enqueueWork(DeckPracticeNotificationWorkerBuilder.DeckPracticeNotificationWorker::class.java, notificationItem)
                }
                var notifications: UserPrivateNotifications? = null
                // Polls until AdManager.userNotifications is set. If it never appears, the code
                // continues with null rather than stopping.
                WaitFor.awaitSuccess("reloadDeckNotifications.isInitialized", 10, 250L) {
                    // The lambda reports success as soon as AdManager has a non-null document.
                    notifications = AdManager.userNotifications
                    notifications != null
                }
                if (notifications == null) {
                    AnalyticsLogger.logException(Exception("WF.NULL reloadDeckNotifications.isInitialized, timeout: 10 sec"), false)
                }
                // Login is rechecked after the wait. If the user signed out meanwhile, the remote
                // write is skipped, but the workers enqueued above remain.
                if (!Authentication.isLoggedIn()) {
                    return@reload
                }
                if (notifications == null) {
                    AnalyticsLogger.logException(Exception("Ellenőrzés nélkül végezzük a pakli időzítések mentését, mert nem volt meg hozzá időben a doc."), false)
                }
                // Decks stored remotely but no longer scheduled locally lose their pending notifications
                val hasChanged: Boolean = notifications?.let { loaded ->
                    val deletedDecks = loaded.decks.filter { (deckId, _) -> deckups.none { it.key == deckId } }
                    deletedDecks.forEach { (deckId, _) ->
                        cancelDeckNotifications(deckId)
                    }
                    // Example: the remote map holds A and B while deckups holds only A. B's work
                    // is cancelled and the maps differ, so hasChanged is true. A null document
                    // also yields true, so the write always happens then.
                    loaded.decks != deckups
                } ?: true
                if (hasChanged) {
                    // user is the uid read at the start, not a fresh lookup after the wait.
                    NotificationDataManager.setDeckNotifications(user, deckups)
                }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, traceName, false)
        }
        trace.stop()
    }

    /**
     * Only work tagged with this deck's scheduled key is cancelled. A failure to get WorkManager
     * is logged and swallowed.
     */
    fun cancelDeckNotifications(it: String) {
        val removeByNotificationId = NotificationItem.scheduledKey(it)
        try {
            val workManager = WorkManager.getInstance(AppHelper.applicationContext())
            workManager.cancelAllWorkByTag(removeByNotificationId)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "removeByTag_NotificationWorkerBase", false)
        }
    }

    /**
     * Schedules one deck outside a reload. It does not write the deck map to
     * NotificationDataManager, so the remote document is only updated by a later reload.
     */
    fun scheduleDeckNotification(deckId: String, minNext: Timestamp) {
        val notificationdeckids_key = AppHelper.getString(R.string.settings_notificationdeckids_key)
        val notificationDeckSet = PreferenceHelper.readEncryptedValue(notificationdeckids_key, emptySet<String>()).toMutableSet()
        val removed = notificationDeckSet.remove(deckId)
        PreferenceHelper.putEncryptedValues(notificationdeckids_key to notificationDeckSet)
        if (removed) {
            NotificationHelper.showScheduledDecksNotification(AppHelper.applicationContext())
        }
        val notificationItem = NotificationItem(NotificationHelper.NotificationChannelType.SCHEDULEDDECKS, minNext, deckId, null, PreferenceHelper.getLoggedInUserId(), null, null, null, null)
        WorkerEnqueuer.enqueueWork(DeckPracticeNotificationWorkerBuilder.DeckPracticeNotificationWorker::class.java, notificationItem)
    }

}
