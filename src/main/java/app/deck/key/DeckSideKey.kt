/*
 * Keys one side of a deck with no user field, and can render itself as a compact string.
 */
package app.deck.key

class DeckSideKey(val deckID: String, val sideID: Int) {
    fun toKeyString(): String {
        // Deck "d1" with side 2 gives "d1-2".
        return "$deckID-$sideID"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is DeckSideKey &&
                deckID == other.deckID &&
                sideID == other.sideID
    }
    override fun hashCode() = 31 * deckID.hashCode() + sideID

    override fun toString() = "DeckSideKey(deckid=$deckID, sideid=$sideID)"
}
