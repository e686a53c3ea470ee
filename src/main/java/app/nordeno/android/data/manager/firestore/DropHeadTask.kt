/*
 * Runs a one-off job that shows the failure message for dropping a deck, limited by a timeout
 * equal to the task's delay in seconds. Any exception, a timeout included, is logged under "job-"
 * followed by the label and is not rethrown.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

internal class DropHeadTask(
    val label: String,
    val delaySeconds: Int
) {
    
    class DropHeadJobRunner(private val task: DropHeadTask) {
        
        private val jobName = "job-${task.label}"
        
        suspend fun run() {
            try {
                // Seconds are converted to milliseconds, so a delaySeconds of 5 gives a limit of
                // 5000 ms.
                withTimeout(task.delaySeconds * 1000L) {
                    DropHeadFailureNotifier().run()
                }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, jobName, false)
            }
        }
        
        internal class DropHeadFailureNotifier {
            fun run() {
                MessageDisplay.launchUntitledJob(
                    "dropownfail",
                    R.string.galleries_dropdeck_failed_message,
                    R.string.galleries_dropdeck_failed_title
                )
            }
        }
    }
    
    /**
     * coroutineScope makes this call wait until the runner has finished before it returns.
     */
    suspend fun run() {
        coroutineScope {
            DropHeadJobRunner(this@DropHeadTask).run()
        }
    }
}
