/*
 * Submits one feature vote inside a timeout, logs an analytics event, then shows a success or
 * try-again message.
 */
package app.featurerequest.viewmodel

import android.view.View
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.realtime.FeatureRequestDataManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class VoteLaunchJob (
        private val jobName: String,
        private val timeoutSeconds: Int,
        private val featureCode: String,
        private val viewModel: FeatureRequestViewModel,
        private val view: View) {

    suspend fun execute() = coroutineScope {
        val jobTag = "job-$jobName"
        try {
            // Seconds are turned into milliseconds, so 10 gives 10000. On a timeout the exception
            // is caught below and logged, and no message is shown.
            withTimeout(timeoutSeconds * 1000L) {
                // Sends the new code with the last observed votes value (empty if none has arrived
                // yet) and the stored vote.
                val success = FeatureRequestDataManager.setFeatureRequestVote(viewModel.voteKey, featureCode, viewModel.votesLive.value ?: "", viewModel.votedFeature)
                AnalyticsLogger.logEventValue("fd_vote_for_feature", featureCode)
                delay(500L)
                // Both the job name suffix and the message resource follow success.
                MessageDisplay.launchUntitledJob("featvote" + (if (success) "ok" else "err"),
                        if (success) R.string.featurerequest_done else R.string.common_tryagainlater)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobTag, false)
        }
        // The explicit Unit makes execute return Unit, not the value of the try expression.
        Unit
    }
}
