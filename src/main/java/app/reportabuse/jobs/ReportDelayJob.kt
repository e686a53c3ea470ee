/*
 * Saves a Report, then shows a confirmation or a try-again message depending on whether the save
 * succeeded, with all of it bounded by a timeout. Any failure, the timeout included, is logged
 * rather than rethrown.
 */
package app.reportabuse.jobs

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.firestore.ReportDataManager
import app.deck.model.Report
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class ReportDelayJob(private val jobTag: String, private val delaySeconds: Int, private val request: Report) {
    suspend operator fun invoke() {
        coroutineScope {
            val label = "job-$jobTag"
            try {
                // The save, the pause and the message must all finish within delaySeconds seconds
                // (5 gives 5000 ms), or the timeout exception is caught below and no message
                // appears.
                withTimeout(delaySeconds * 1000L) {
                    val success = ReportDataManager.saveNewReport(request)
                    delay(500L)
                    val verbiage = if (success) {
                        R.string.reportabuse_confirm
                    } else {
                        R.string.common_tryagainlater
                    }
                    val okString = if (success) "ok" else "err"
                    // The key is "reportok" or "reporterr".
                    val messageKey = "report" + okString
                    MessageDisplay.launchUntitledJob(messageKey, verbiage)
                }
            } catch (th2: Throwable) {
                NordeNoApplication.log(th2, label, false)
            }
        }
    }
}
