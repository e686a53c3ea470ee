/*
 * Builds a suspend block that, inside its own coroutineScope, shows a message dialog through
 * MessageDisplay.showDialog and logs any thrown error under the tag "job-" plus the job name
 * instead of propagating it.
 */
package app.nordeno.android.business

import app.common.base.MessageKind
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object MessageDialogCoroutine {
    fun messageDialogJob(jobName: String, query: String, maxCount: Int, limitOrHash: Int?, dialogName: MessageKind?): suspend CoroutineScope.() -> Unit = {
        coroutineScope {
            val tag = "job-" + jobName
            try {
                MessageDisplay.showDialog(query, maxCount, limitOrHash, dialogName)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
