package app.nordeno.android.viewmodels.cardview

import kotlinx.coroutines.CoroutineScope

/** UI task that updates the tutorial flags of the view state from the current tutorial step. */
internal class UiTask4Coroutine(
        private val viewModel: CardViewViewModel,
        private val continueSession: Int,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // At most one flag ends up true; a tutorialStep outside 1 to 3 clears all three.
        viewModel.details.isTutorialOne.set(viewModel.tutorialStep == 1)
        viewModel.details.isTutorialTwo.set(viewModel.tutorialStep == 2)
        viewModel.details.isTutorialThree.set(viewModel.tutorialStep == 3)
    }
}
