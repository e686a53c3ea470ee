/*
 * Schedules and cancels the daily reminder as one chained WorkManager job. setNewNotification
 * either cancels every job tagged for the daily-reminder channel or enqueues one
 * DailyReminderNotificationWorker for the next time the given hour and minute come round. After
 * showing its notification, the worker calls setNewNotification again, so each run books the
 * following day. Login state events from the event bus registered in init re-run scheduling from
 * the stored reminder time, or cancel it on logout.
 */
package app.nordeno.android.infrastructure.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.NotificationHelper
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.common.base.NotificationItem
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.logValue
import app.nordeno.android.notification.worker.WorkerEnqueuer
import com.google.firebase.Timestamp
import com.google.firebase.perf.FirebasePerformance
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DailyReminderNotificationWorkerBuilder {

    /**
     * A logged-in user gets the stored reminder time, and logout passes null, which removes
     * pending reminders. Errors are logged rather than thrown, so the bus handler does not fail.
     */
    private fun onLoginStateChanged() {
        try {
            if (Authentication.isLoggedIn()) {
                setNewNotification(PreferenceHelper.getDailyReminderTime(), false)
            } else {
                setNewNotification(null, false)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "onLoginStateChanged_DailyReminderNotificationWorkerBuilder", false)
        }
    }

    fun setNewNotification(
        timeComponents: Pair<Int, Int>?,
        isNextDay: Boolean,
    ) {
        val loggable = AnalyticsLogger

        val notificationChannelType = NotificationHelper.NotificationChannelType.DAILYREMINDER

        val tracing = FirebasePerformance.startTrace("setNewNotification_DailyReminderNotificationWorkerBuilder")
        try {

            loggable.logEventValue(
                event = "fd_notification_daily_scheduled",
                value = timeComponents.logValue
            )

            // A null time means the reminder is off: every work request tagged
            // "type-DAILYREMINDER" is cancelled and nothing new is queued.
            if (timeComponents == null) {
                val tag = "type-${notificationChannelType.name}"
                try {
                    WorkManager.getInstance(AppHelper.applicationContext()).cancelAllWorkByTag(tag)
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "removeByTag_NotificationWorkerBase", false)
                }
            } else {

                val scheduleFor = Calendar.getInstance()

                scheduleFor[Calendar.HOUR_OF_DAY] = timeComponents.first
                scheduleFor[Calendar.MINUTE] = timeComponents.second
                scheduleFor[Calendar.SECOND] = 0
                scheduleFor[Calendar.MILLISECOND] = 0

                // If today's time has already passed, or the caller asks for tomorrow, one day is
                // added. For example, at 21:30 with (20, 0) the job is set for 20:00 tomorrow,
                // while at 08:00 it stays at 20:00 today.
                val ex = scheduleFor < Calendar.getInstance()
                if (ex || isNextDay) {
                    scheduleFor.add(Calendar.DATE, 1)
                }

                val notification = NotificationItem(
                    type = notificationChannelType,
                    time = Timestamp(scheduleFor.time), deckId = null, cardId = null, userId = null,
                    commentId = null, messageContent = null, timestamp = null, senderName = null
                )

                WorkerEnqueuer.enqueueWork(DailyReminderNotificationWorker::class.java, notification)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "setNewNotification_DailyReminderNotificationWorkerBuilder", false)
        }
        // Reached on both success and failure, since every throwable is caught above.
        tracing.stop()
    }

    class DailyReminderNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        val appContext: Context = context

        override suspend fun doWork(): Result {

            val tracing = FirebasePerformance.startTrace("doWork_DailyReminderNotificationWorker")
            try {

                // The notification is rebuilt from the key-value input data that was attached when
                // the work was enqueued.
                val notification = NotificationItem.fromMap(inputData.keyValueMap)

                NotificationHelper.showNotification(
                    context = appContext,
                    notification= notification
                )
                // isNextDay is true so the next run lands a day later even if this run started
                // shortly before the set minute. In that case today's time would still be in the
                // future, and the same reminder would be queued again.
                setNewNotification(PreferenceHelper.getDailyReminderTime(), true)

                // apply stops the trace before the result is returned; after any throwable, the
                // failure path below stops it instead.
                return Result.success().apply {
                    tracing.stop()
                }
            } catch (t:Throwable) {
                NordeNoApplication.log(t, "doWork_DailyReminderNotificationWorker", false)
            }

            return Result.failure().apply {
                tracing.stop()
            }
        }
    }

    init {
        // no immediate background run is requested at registration
        val runImmediately: Boolean? = null
        // Login state events reach onLoginStateChanged through this handler.
        val onChanged: suspend () -> Unit = { onLoginStateChanged() }
        EventBus.registerToBus(
            this,
            LoginStateEvent::class.java,
            runImmediately == false
        ) { onChanged() }
        if (runImmediately == true) {
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                try {
                    onChanged()
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "bg-global(60)-ev-reg", false)
                }
            }
        }
    }


}
