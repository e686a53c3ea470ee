/*
 * Maps a DeckState to its deckid, for use as a selector function.
 */
package app.nordeno.android.data.manager.storage

import app.deck.local.DeckState

object DeckIdSelector : Function1<DeckState, CharSequence> {
    override fun invoke(it: DeckState): CharSequence = it.deckid
}
