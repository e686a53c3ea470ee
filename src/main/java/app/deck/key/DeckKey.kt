/*
 * Keys a deck for one user, compared on both the deck id and the user id.
 */
package app.deck.key

import app.nordeno.android.infrastructure.io.Authentication

/**
 * Omitting userID takes Authentication.getUid() at each construction, or "" if that returns null.
 */
class DeckKey(val deckID: String, val userID: String = (Authentication.getUid() ?: "")) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is DeckKey &&
                deckID == other.deckID &&
                userID == other.userID
    }
    override fun hashCode() = 31 * deckID.hashCode() + userID.hashCode()
    override fun toString() = "DeckKey(deckid=$deckID, userid=$userID)"
}
