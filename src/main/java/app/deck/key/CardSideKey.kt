/*
 * Like a card key plus a side number, giving each side of a user's card its own key compared on
 * all four fields.
 */
package app.deck.key

class CardSideKey(val deckID: String, val cardID: Long, val sideID: Int, val userID: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is CardSideKey &&
                deckID == other.deckID &&
                cardID == other.cardID &&
                sideID == other.sideID &&
                userID == other.userID
    }
    /**
     * The Int sideID is added as its own hash.
     */
    override fun hashCode() = 31 * (31 * (31 * deckID.hashCode() + cardID.hashCode()) + sideID) + userID.hashCode()
    override fun toString() = "CardSideKey(deckid=$deckID, cardid=$cardID, sideid=$sideID, userid=$userID)"
}
