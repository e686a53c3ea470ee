/*
 * Opens a card's discussion screen once sign-in has been checked. The outer job opens a scope, the
 * background job runs the task through Authentication.checkAndSigninUserIfNeeded, and the task
 * stores the card key and reply id in static view-model fields before starting the activity. Each
 * nested class reads the outer constructor values, and any failure is logged rather than thrown.
 */
package app.nordeno.android.viewmodels.carddiscussion

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.view.CardDiscussionActivity
import kotlinx.coroutines.coroutineScope

class StartActivityJob(
    private val jobSuffix: String,
    private val cardKey: String?,
    private val replyId: Long?
) {

    suspend fun run() {
        coroutineScope {
            (BackgroundJob()).run()
        }
    }

    inner class BackgroundJob {

        suspend fun run() {
            val jobName = "job-$jobSuffix"
            try {
                Authentication.checkAndSigninUserIfNeeded {
                    (StartActivityTask()).run()
                }
            } catch (e: Throwable) {
                // When called through openCardDiscussion, failures are logged as
                // "job-opendiscussion".
                NordeNoApplication.log(e, jobName, false)
            }
        }

        inner class StartActivityTask {

            fun run() {
                // Nothing starts if either value is null, but deckName is set before replyId is
                // checked, so a null reply id still updates it.
                cardKey?.let {
                    CardDiscussionViewModel.deckName = it
                    replyId?.let {
                        CardDiscussionViewModel.cardId2 = it

                        // Start the activity if it is not already running
                        val runningActivity = AppHelper.activityRef?.get()
                        // A cleared or missing reference counts as not running, so the activity is
                        // started.
                        if (runningActivity !is CardDiscussionActivity)
                            AppHelper.startActivity(CardDiscussionActivity::class.java, null, true)
                    }
                }
            }
        }
    }

    companion object {
        /** Opens the discussion of a card, after sign-in when needed. */
        suspend fun openCardDiscussion(deckId: String?, cardId: Long?) =
            StartActivityJob("opendiscussion", deckId, cardId).run()
    }
}
