/*
 * Applies the enabled flag through AdManager, then refreshes the view model's state, and logs any
 * failure under the job's name.
 */
package app.nordeno.android.viewmodels.subscriptions

import android.view.View
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class IoSubscriptionJob(
    private val tag: String,
    private val enabled: Boolean,
    private val viewModel: SubscriptionsViewModel,
    private val view: View
) {

    suspend fun run(): Unit = coroutineScope {

        // Failures are reported under the job's name.
        val jobName = "job-$tag"
        try {
            // Order matters: if setting the flag throws, refreshState is skipped and only the log
            // call runs.
            AdManager.setEnabled(enabled)
            viewModel.refreshState()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
