/*
 * Value key for one user's card in one deck; two keys are equal only when all three fields match.
 */
package app.deck.key

class CardKey(val deckID: String, val cardID: Long, val userID: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is CardKey &&
                deckID == other.deckID &&
                cardID == other.cardID &&
                userID == other.userID
    }
    /**
     * Folds the fields with multiplier 31 in declaration order, so keys that are equal also hash
     * equal.
     */
    override fun hashCode() = 31 * (31 * deckID.hashCode() + cardID.hashCode()) + userID.hashCode()
    override fun toString() = "CardKey(deckid=$deckID, cardid=$cardID, userid=$userID)"
}
