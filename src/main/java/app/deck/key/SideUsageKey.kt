/*
 * Keys one side within a CardUsage for a user; unlike DeckUsageKey, userID has no default and must
 * be passed.
 */
package app.deck.key

class SideUsageKey(val usage: CardUsage, val sideID: Int, val userID: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is SideUsageKey &&
                usage == other.usage &&
                sideID == other.sideID &&
                userID == other.userID
    }
    /**
     * Combines the usage hash, the side and the user in field order.
     */
    override fun hashCode() = 31 * (31 * usage.hashCode() + sideID) + userID.hashCode()
    override fun toString() = "SideUsageKey(usage=$usage, sideid=$sideID, userid=$userID)"
}
