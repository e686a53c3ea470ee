/*
 * Schedules one-off WorkManager work for a NotificationItem. The item's uniqueId names the work
 * and its timeOffsetMillis sets the delay. Its map form becomes the input data and each of its
 * keys becomes a tag.
 */
package app.nordeno.android.notification.worker

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.NotificationItem
import java.util.concurrent.TimeUnit
object WorkerEnqueuer {

/**
 * One-off work under the unique name data.uniqueId; REPLACE swaps out any pending work already
 * queued under that name.
 */
fun <T : ListenableWorker> enqueueWork(clazz: Class<T>, data: NotificationItem) {
    try {
        // Data.Builder.putAll rejects values of types Data cannot hold, and that exception ends in
        // the logging catch below.
        WorkManager.getInstance(AppHelper.applicationContext()).beginUniqueWork(
                data.uniqueId,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(clazz)
                        .setInitialDelay(data.timeOffsetMillis, TimeUnit.MILLISECONDS)
                        .setInputData(Data.Builder().putAll(data.toMap()).build())
                        .apply {
                            // Tags let other code find or cancel this work by key without knowing
                            // its unique name.
                            data.keys.forEach { tag ->
                                addTag(tag)
                            }
                        }.build()
        ).enqueue()
    } catch (e: Throwable) {
        // Errors are only logged, so callers get no signal that scheduling failed.
        NordeNoApplication.log(e, "enqueue_NotificationWorkerBase", false)
    }
}
}
