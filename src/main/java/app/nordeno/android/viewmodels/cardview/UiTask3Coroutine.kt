package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AnswerModel.AnswerDecision
import kotlinx.coroutines.CoroutineScope

/** UI task that steps the card view forward. */
internal class UiTask3Coroutine(
        private val viewModel: CardViewViewModel,
        private val decision: AnswerDecision,
        private val taskRunner: TaskRunner,
        private val deckId: Long?,
) {
    /**
     * Ignores decision, taskRunner, deckId and scope; the only effect is one stepCardsForward call
     * on the view model.
     */
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Called with the parameter's default value
        viewModel.stepCardsForward()
    }
}
