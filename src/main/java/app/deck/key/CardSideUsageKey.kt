/*
 * Keys one side of a card for a user under a CardUsage, which pairs a deck with a card and
 * compares by its own equals.
 */
package app.deck.key

class CardSideUsageKey(val usage: CardUsage, val cardID: Long, val sideID: Int, val userID: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is CardSideUsageKey &&
                usage == other.usage &&
                cardID == other.cardID &&
                sideID == other.sideID &&
                userID == other.userID
    }
    /**
     * Relies on CardUsage.hashCode agreeing with its equals.
     */
    override fun hashCode() = 31 * (31 * (31 * usage.hashCode() + cardID.hashCode()) + sideID) + userID.hashCode()
    override fun toString() = "CardSideUsageKey(usage=$usage, cardid=$cardID, sideid=$sideID, userid=$userID)"
}
