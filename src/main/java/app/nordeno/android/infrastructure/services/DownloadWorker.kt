/*
 * Downloads one deck's content as a WorkManager job while showing a foreground progress
 * notification. doWork reads the deck id from input, resolves a display title and runs the
 * download, whose progress callback feeds setProgressInfo; a final call with null removes the
 * notification. The notification id is the deck id's hash, so repeated updates replace one
 * notification and the cancel call targets that same one. doWork must set deckId and deckTitle
 * before the first progress callback uses them.
 */
package app.nordeno.android.infrastructure.services

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.nordeno.android.basic.R
import app.nordeno.android.business.NotificationHelper
import app.nordeno.android.data.manager.room.LocalUsageRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication

class DownloadWorker (context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    var deckId: String = ""
    var deckTitle: String = ""

    /**
     * A notification is shown only while the worker runs, the deck is still reported as
     * downloading and progress is strictly between 0 and 100. For example, 42.7 shows "Title: 42%"
     * with a bar at 42 of 100, while null, 0 or 100 cancels it.
     */
    suspend fun setProgressInfo(progress: Double?){
        try {
            if (!isStopped && DeckContentStorageDownloadManager.isDeckDownloading(deckId) && progress != null && progress > 0 && progress < 100) {

                val title = AppHelper.getString(R.string.notification_deckcontentdownload_title)

                val cancel = AppHelper.getString(R.string.notification_deckcontentdownload_action_cancel)

                // The notification uses the deck-download channel, and its cancel action asks
                // WorkManager to cancel this worker by its own id.
                val notification = NotificationCompat
                    .Builder(applicationContext, NotificationHelper.NotificationChannelType.DECKDOWNLOADING.name)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText("${deckTitle.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value}: ${progress.toInt()}%")
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(ContextCompat.getColor(applicationContext, R.color.primaryColor))
                    .setColorized(true)
                    .setOngoing(true)
                    .setProgress(100, progress.toInt(), false)
                    .addAction(android.R.drawable.ic_delete, cancel,
                        WorkManager.getInstance(applicationContext)
                            .createCancelPendingIntent(id)
                    )
                    .build()

                // the notification id is derived from the deck id
                setForeground(
                    ForegroundInfo(
                        deckId.hashCode(),
                        notification
                    )
                )
            } else {
                NotificationManagerCompat.from(AppHelper.applicationContext()).cancel(deckId.hashCode())
            }
        } catch (t: Throwable) {
            // Failures are logged and swallowed, so a notification problem does not abort the
            // download.
            NordeNoApplication.log(t, "DownloadWorker.setProgressInfo", false)
        }
    }

    override suspend fun doWork(): Result {

        try {
            // A missing deck id throws, and the catch below logs it and returns failure.
            deckId = inputData.getString("INPUT_DECKID") ?: throw IllegalStateException("DownloadWorkerben nincs deckid")

            // Falls back to the untitled deck name when no title is found or it is blank.
            deckTitle = LocalUsageRoomManager
                .getDeckTitles(applicationContext, setOf(deckId))
                .firstOrNull()
                .takeIf { !it.isNullOrBlank() } ?: AppHelper.untitledDeckName.value

            DeckContentStorageDownloadManager.downloadDeck(deckId) { setProgressInfo(it) }
            // Called with null after the download returns, so the progress notification is
            // cleared.
            setProgressInfo(null)

            return Result.success()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "DownloadWorker.doWork", false)
        }

        return Result.failure()
    }
}
