/*
 * Matches card keys of one deck; used as a removeAll filter.
 */
package app.nordeno.android.data.manager.room

import app.deck.key.CardKey

class DeckKeyPredicate(private val deckID: String) : (CardKey) -> Boolean {
    override fun invoke(key: CardKey) = key.deckID == deckID
}
