package app.nordeno.android.viewmodels.evlerel

internal class TabSelectionChangedJob(
    private val viewModel: EvleRelViewModel,
) {
    suspend fun run() {
        // Saves only when loading holds exactly false; true or null skips the save.
        if ((viewModel.loading.value != false)) {
            return
        }
        DeckHeadSaver.saveEditedDeckState(viewModel)
    }
}
