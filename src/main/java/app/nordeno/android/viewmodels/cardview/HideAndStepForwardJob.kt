package app.nordeno.android.viewmodels.cardview

import kotlinx.coroutines.coroutineScope

class HideAndStepForwardJob(
    val deckName: String,
    val viewModel: CardViewViewModel,
    val flag: Boolean
) {
    suspend fun run() {
        // The job itself is passed so the block can read deckName, viewModel and flag.
        coroutineScope { viewModel.HideAndStepForwardJob(deckName, viewModel).HideAndStepCoroutine()() }
    }
}
