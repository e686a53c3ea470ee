package app.nordeno.android.viewmodels.evlerel

class StartSaveEditedDeckState internal constructor(
    val viewModel: EvleRelViewModel
) {
    /**
     * Suspends until DeckHeadSaver.saveEditedDeckState finishes for the held view model.
     */
    suspend fun run() {
        DeckHeadSaver.saveEditedDeckState(viewModel)
    }
}
