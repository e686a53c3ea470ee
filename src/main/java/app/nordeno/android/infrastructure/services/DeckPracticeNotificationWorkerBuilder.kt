/*
 * Shows a deck-practice notification from the WorkManager input data of a single run. The worker
 * rebuilds a NotificationItem from its key-value input, displays it and reports success; any
 * throwable is logged and turns into failure. Unlike the daily reminder worker, it does not
 * schedule a follow-up run.
 */
package app.nordeno.android.infrastructure.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.nordeno.android.business.NotificationHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.NotificationItem
import com.google.firebase.perf.FirebasePerformance

object DeckPracticeNotificationWorkerBuilder {

    class DeckPracticeNotificationWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
        val appContext: Context = context

        override suspend fun doWork(): Result {

            val tracing = FirebasePerformance.startTrace("doWork_DeckPracticeNotificationWorker")

            try {

                val notification = NotificationItem.fromMap(inputData.keyValueMap)

                NotificationHelper.showNotification(
                    context = appContext,
                    notification= notification
                )

                // The trace is stopped on both the success and the failure return paths.
                return Result.success().apply {
                    tracing.stop()
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "doWork_DeckPracticeNotificationWorker", false)
            }

            return Result.failure().apply {
                tracing.stop()
            }
        }
    }
}
