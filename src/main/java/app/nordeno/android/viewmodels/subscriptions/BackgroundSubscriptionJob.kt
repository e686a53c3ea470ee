/*
 * Reloads subscriptions through a function on SubscriptionsViewModel's companion, and logs a
 * failed reload under the job's name instead of throwing it to the caller.
 */
package app.nordeno.android.viewmodels.subscriptions

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class BackgroundSubscriptionJob(
    private val tag: String,
    private val viewModel: SubscriptionsViewModel,
    private val view: View
) {

    suspend fun run(): Unit = coroutineScope {

        // Failures are reported under the job's name.
        val jobName = "job-$tag"
        try {
            // The view model is passed as an argument rather than used as the receiver.
            SubscriptionsViewModel.refreshSubscriptions(
                viewModel
            )
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
