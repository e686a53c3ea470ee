/*
 * Passes the view model's deck id and false to DeckRemover.removeUsage, which does the removal.
 */
package app.nordeno.android.viewmodels.deckview

internal class RemoveDeckJob(
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        DeckRemover.removeUsage(viewModel.deckId, false, viewModel)
    }
}
