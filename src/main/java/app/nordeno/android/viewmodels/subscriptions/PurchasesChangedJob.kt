/*
 * Refreshes the subscriptions view model's state and logs a failed refresh under a label naming
 * the purchases-changed handler instead of throwing it to the caller.
 */
package app.nordeno.android.viewmodels.subscriptions

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class PurchasesChangedJob(
    private val tag: String,
    private val viewModel: SubscriptionsViewModel
) {

    /**
     * This has the same shape as the ad and tick jobs and differs only in the label passed to the
     * inner log call.
     */
    suspend fun run(): Unit = coroutineScope {

        // Failures that escape the inner handler are reported under the job's name.
        val jobName = "job-$tag"
        try {
            try {
                viewModel.refreshState()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "onPurchasesChanged_SubscriptionsViewModel", false)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
