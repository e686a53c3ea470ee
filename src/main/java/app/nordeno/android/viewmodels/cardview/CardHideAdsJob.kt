/*
 * Asks the user whether to watch a video to hide ads, then acts on the answer. The dialog text
 * includes the current reward minutes. A positive answer requests the reward from the view model,
 * a negative answer opens subscriptions, and any other result does nothing. Any throwable is
 * logged under "job-<id>" and not rethrown.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.Polarity
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import kotlinx.coroutines.coroutineScope

class CardHideAdsJob(
    val jobId: String,
    val viewModel: CardViewViewModel
) {

    suspend operator fun invoke() {

        coroutineScope {

            val jobName = "job-$jobId"

            try {

                val hideAdsTitle = AppHelper.getString(
                    R.string.cardview_hideads_videoreward_description,
                    SubscriptionsViewModel.rewardMinutes.value
                )
                val ok = R.string.cardview_hideads_videoreward_button

                val cancel = R.string.dialog_button_cancel
                val showSubscriptions = R.string.subscriptions_title_button

                // The negative slot holds the subscriptions button and the neutral slot holds
                // cancel, so NEGATIVE below means "show subscriptions" and cancel falls to the
                // else branch.
                val result = MessageDisplay.showDialogImpl(
                    "cardhideads",
                    message = hideAdsTitle,
                    positiveRes = ok,
                    negativeRes = showSubscriptions,
                    neutralRes = cancel,
                )

                when (result) {

                    Polarity.POSITIVE -> viewModel.getReward()

                    Polarity.NEGATIVE -> SubscriptionsViewModel.open()

                    else -> Unit
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
