package app.nordeno.android.viewmodels.deckview

import app.deck.model.DeckHead
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

/**
 * Background job that loads the cards of a deck via [DeckViewViewModel.loadCards].
 *
 * If [deckHead] is null, the view model's current deck (`viewModel.getDeck()`) is used;
 * nothing is loaded when neither is set.
 */
class LoadCardsJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel,
    private val deckHead: DeckHead?
) {
    suspend fun run() {
        coroutineScope {
            val name = "job-" + jobName
            try {
                // An explicit deckHead takes precedence over the view model's deck.
                var deck = deckHead
                if (deck == null) {
                    deck = viewModel.deck
                }
                // Neither deck is set, so no cards are loaded and nothing is logged.
                if (deck != null) {
                    viewModel.loadCards(deck)
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
            }
        }
    }
}
