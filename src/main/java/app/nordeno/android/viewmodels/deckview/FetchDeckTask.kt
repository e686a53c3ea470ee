/*
 * Queries the stored state for a deck id against the view model's deck.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.business.DeckStateQuery
import app.deck.local.LocalUsage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchDeckTask(deckId: String, vm: DeckViewViewModel, usage: LocalUsage): DeckStateQuery.StateQueryResult {
    // The caller suspends while the query runs on an IO thread, then gets its result.
    return withContext(Dispatchers.IO) {
        DeckStateQuery.queryState(deckId, vm.deck)
    }
}
