/*
 * Saves a contact-us ticket, then shows a confirmation or a retry message, all within a time limit
 * of delaySeconds. The outer job opens a scope, and the inner job applies the timeout and logs any
 * failure. The task does the save, waits half a second and picks the message from the save result.
 */
package app.nordeno.viewmodel.contactus

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.firestore.ReportDataManager
import app.deck.model.ContactUsTicket
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class SendFeedbackJob(
    private val jobSuffix: String,
    private val delaySeconds: Int,
    private val request: ContactUsTicket
) {

    suspend fun run() {
        coroutineScope {
            (SendFeedbackInnerJob()).run()
        }
    }

    inner class SendFeedbackInnerJob {

        suspend fun run() {
            val jobName = "job-$jobSuffix"

            try {
                // The limit covers the save, the pause and the message launch together, so 10
                // gives 10000 ms. Zero or a negative value times out at once, and that timeout is
                // only logged.
                val timeoutMillis: Long = delaySeconds * 1000L
                withTimeout(timeoutMillis) {
                    (SendFeedbackResultTask()).run()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }

        inner class SendFeedbackResultTask {

            suspend fun run() {
                val savingSucceeded = ReportDataManager.saveNewContactUsTicket(request)
                delay(500)

                val messageResId = if (savingSucceeded) R.string.contactus_confirm else R.string.common_tryagainlater
                // The tag is "contok" on success and "conterr" on failure.
                val messageTag = "cont${if (savingSucceeded) "ok" else "err"}"
                MessageDisplay.launchUntitledJob(messageTag, messageResId)
            }
        }
    }
}
