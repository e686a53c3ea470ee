/*
 * Starts card practice for the view model's current deck through CardViewViewModel.start, passing
 * the deck id, which is null when no deck is set, and true. Failures are logged, not thrown.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.cardview.CardViewViewModel
import kotlinx.coroutines.coroutineScope

internal class PracticeDeckJob(
    private val jobId: String,
    private val viewModel: DeckViewViewModel,
) {
    suspend fun execute() {
        coroutineScope {
            try {
                try {
                    val starter = CardViewViewModel
                    val deckId = viewModel.deck?.deckID
                    starter.start(deckId, true)
                } catch (t: Throwable) {
                    val deckViewName = "onClickPractice_${"DeckViewViewModel"}"
                    NordeNoApplication.log(t, deckViewName, false)
                }
            } catch (t: Throwable) {
                val errorName = "${"job-"}${this@PracticeDeckJob.jobId}"
                NordeNoApplication.log(t, errorName, false)
            }
        }
    }
}
