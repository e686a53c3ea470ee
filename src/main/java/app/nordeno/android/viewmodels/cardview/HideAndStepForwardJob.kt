package app.nordeno.android.viewmodels.cardview

import kotlinx.coroutines.coroutineScope

class HideAndStepForwardJob(
    val deckName: String,
    val viewModel: CardViewViewModel,
    val flag: Boolean
) {
    suspend fun run() {
        // deckName, viewModel and flag are handed on to the view model's job; flag animates the hide.
        coroutineScope { viewModel.HideAndStepForwardJob(deckName, viewModel).HideAndStepCoroutine(flag)() }
    }
}
