/*
 * Stores the report details on ReportAbuseViewModel and opens ReportAbuseActivity unless it is
 * already current, and logs any failure instead of rethrowing it.
 */
package app.reportabuse.jobs

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.ReportAbuseActivity
import kotlinx.coroutines.coroutineScope

class StartReportActivityJob(private val jobTag: String, private val reportedUserId: String?, private val sourceId: Long?, private val reason: String?) {
    suspend operator fun invoke() {
        coroutineScope {
            val label = "job-$jobTag"
            try {
                // A null reportedUserId skips everything, while sourceId and reason may be null
                // and are stored as given.
                reportedUserId?.let { deckId ->
                    ReportAbuseViewModel.pendingDeckId = deckId
                    ReportAbuseViewModel.pendingCardId = sourceId
                    ReportAbuseViewModel.pendingCommentId = reason

                    // If not already on the ReportAbuse activity, launch it.
                    val current = AppHelper.activityRef?.get()
                    // The pending fields are written first, so they change even when no new launch
                    // happens.
                    if (current !is ReportAbuseActivity) {
                        AppHelper.startActivity(ReportAbuseActivity::class.java, null, true)
                    }
                }
            }
            catch (th2: Throwable) { NordeNoApplication.log(th2, label, false) }
        }
    }
}
