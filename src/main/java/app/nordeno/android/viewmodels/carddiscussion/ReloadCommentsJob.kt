/*
 * Reloads the given discussion comments through the view model inside a suspending scope, and logs
 * any failure under a job name instead of rethrowing it.
 */
package app.nordeno.android.viewmodels.carddiscussion

import app.deck.model.CardDiscussion
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class ReloadCommentsJob(
    private val jobSuffix: String,
    private val service: CardDiscussionViewModel,
    private val comments: List<CardDiscussion>
) {

    suspend fun run() {
        coroutineScope {
            val jobName = "job-$jobSuffix"
            try {
                service.reloadLastComments(comments)
            } catch (e: Throwable) {
                // Errors end here, cancellation included, so the caller never sees them.
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
