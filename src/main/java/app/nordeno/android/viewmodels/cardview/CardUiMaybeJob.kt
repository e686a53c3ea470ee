/*
 * Plays the MAYBE answer animation on the view model's animator, running inside its own coroutine
 * scope and logging any failure under the "job-<id>" name.
 */
package app.nordeno.android.viewmodels.cardview

import android.view.View
import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class CardUiMaybeJob(
    val jobId: String,
    val viewModel: CardViewViewModel,
    val view: View
) {

    suspend operator fun invoke() {

        coroutineScope {

            val jobName = "job-$jobId"

            try {

                // If there is no reference, or get() returns null, the block is skipped and
                // nothing animates.
                viewModel.animatorRef?.get()?.apply {

                    val state = CardViewViewModel.animationFor(
                        AnswerDecision.MAYBE
                    )

                    animate(state)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
