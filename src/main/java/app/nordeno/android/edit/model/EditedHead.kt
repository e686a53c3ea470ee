/*
 * Pairs a deck head with a flag saying whether saving it created the deck.
 */
package app.nordeno.android.edit.model

import app.deck.model.DeckHead

data class EditedHead(
        val deck: DeckHead,
        val isCreation: Boolean
)
