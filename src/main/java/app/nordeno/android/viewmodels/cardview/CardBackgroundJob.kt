package app.nordeno.android.viewmodels.cardview

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import kotlinx.coroutines.coroutineScope

class CardBackgroundJob(
    val jobId: String,
    val viewModel: CardViewViewModel,
    val view: View
) {

    suspend operator fun invoke() {

        coroutineScope {

            val jobName = "job-$jobId"

            try {

                viewModel.getReward()
            } catch (e: Throwable) {
                // Errors from the reward go to the app's job handler under the
                // "job-<id>" name instead of escaping this try block.
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
