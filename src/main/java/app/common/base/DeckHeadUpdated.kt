/*
 * Event pairing a deck id with its DeckHead, which may be null.
 */
package app.common.base

import app.deck.model.DeckHead

data class DeckHeadUpdated(val deckid: String, val head: DeckHead?) :
    NordeNoEvent("deckhead")
