/*
 * Refreshes the subscriptions view model's state and logs any failure instead of letting it reach
 * the caller.
 */
package app.nordeno.android.viewmodels.subscriptions

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class AdMobChangedJob(
    private val tag: String,
    private val viewModel: SubscriptionsViewModel
) {

    /**
     * This runs inside coroutineScope, so cancelling the calling coroutine also cancels the
     * refresh, and run returns only once the refresh and any logging have finished.
     */
    suspend fun run(): Unit = coroutineScope {

        // Failures that escape the inner handler are reported under the job's name.
        val jobName = "job-$tag"
        try {
            try {
                viewModel.refreshState()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "onAdMobMaybeChanged", false)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
