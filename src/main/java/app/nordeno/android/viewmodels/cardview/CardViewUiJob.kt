/*
 * Runs the YES-answer animation on the view model's weakly held animator as a suspendable job. Any
 * thrown error is logged under a tag prefixed with "job-" and is not passed on to the caller.
 */
package app.nordeno.android.viewmodels.cardview

import android.view.View
import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class CardViewUiJob (

    private val jobTag: String,
    private val viewModel: CardViewViewModel,
    private val view: View

)
{

    suspend operator fun invoke() {

        coroutineScope {

            val tag = "job-$jobTag"

            try {

                // the animator is only weakly held and may already be gone
                viewModel.animatorRef
                    ?.get()
                    ?.animate(CardViewViewModel.animationFor(AnswerDecision.YES))

            } catch (t: Throwable) {

                // The final false argument is passed to the logger unchanged, and nothing is
                // rethrown, so a failed animation never fails the caller.
                NordeNoApplication.log(t, tag, false)
            }
        }
    }
}
