/*
 * Pairs a deck with a card and renders both as one string id.
 */
package app.deck.key

class CardUsage(val deckID: String, val cardID: Long) {
    fun toUsageId(): String {
        // Deck "d1" with card 42 gives "d1_42"; toString returns the same text.
        return "${deckID}_$cardID"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is CardUsage &&
                deckID == other.deckID &&
                cardID == other.cardID
    }
    override fun hashCode() = 31 * deckID.hashCode() + cardID.hashCode()
    override fun toString() = toUsageId()
}
