/*
 * Steps the card view back one stack on the UI thread. If the view model's activity is still
 * referenced, a posted block clears the busy flag, hides the answer sides and rotates the stacks
 * and prefetched cards. Failures inside the block and failures while posting it are logged under
 * separate tags.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** UI job that steps the card stacks backward on the UI; failures are logged. */
internal class UiJobCoroutine(
        private val name: String,
        private val viewModel: CardViewViewModel,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        coroutineScope {
            val name = "job-$name"
            try {
                val weakReference = viewModel.activityRef
                // A missing or cleared reference gives null, so nothing is posted.
                val activity = if (weakReference == null) {
                    null
                } else {
                    weakReference.get()
                }
                activity?.runOnUiThread {
                    // This catch is needed because the block runs later on the UI thread, outside
                    // the outer try.
                    try {
                        viewModel.details.setBusy(false)
                        activity.showAnswerSides(false)
                        // Kept before it is replaced, so its source and bitmaps can still be
                        // handled after the swap.
                        val currentCardStack = viewModel.currentCardStack
                        val cardsToShowStack = viewModel.cardsToShowStack
                        viewModel.currentCardStack = cardsToShowStack
                        if (cardsToShowStack != null) cardsToShowStack.loadToUIContent()
                        viewModel.cardsToShowStack = null
                        viewModel.prefetchedCard = viewModel.prefetchedNextCardStack
                        // The replaced stack's first source element becomes the next prefetch, so
                        // the prefetch slots shift by one.
                        viewModel.prefetchedNextCardStack = currentCardStack?.source?.first
                        currentCardStack?.releaseBitmaps()
                    } catch (t: Throwable) {
                        NordeNoApplication.log(
                                t,
                                "cardviewVM step backward middle action",
                                false,
                        )
                    }
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, name, false)
            }
        }
    }
}
