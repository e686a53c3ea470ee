/*
 * Refreshes the subscriptions view model's state and logs a failed refresh under a label naming
 * the one-minute tick handler, so the failure does not reach the caller.
 */
package app.nordeno.android.viewmodels.subscriptions

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class OneMinuteTickJob(private val tag: String, private val viewModel: SubscriptionsViewModel) {

    suspend fun run(): Unit = coroutineScope {

        // Failures that escape the inner handler are reported under the job's name.
        val jobName = "job-$tag"
        try {
            try {
                viewModel.refreshState()
            } catch (t: Throwable) {
                // This label marks the tick trigger in the log, apart from the job-name label that
                // the outer handler uses.
                NordeNoApplication.log(
                    t,
                    "onOneMinuteTicked_SubscriptionsViewModel",
                    false
                )
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
