/*
 * Keys a CardUsage for one user, compared on the usage's own equality and on the user id.
 */
package app.deck.key

import app.nordeno.android.infrastructure.io.Authentication

/**
 * A missing userID defaults to Authentication.getUid(), or "" when that returns null.
 */
class DeckUsageKey(val usage: CardUsage, val userID: String = (Authentication.getUid() ?: "")) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is DeckUsageKey &&
                usage == other.usage &&
                userID == other.userID
    }
    override fun hashCode() = 31 * usage.hashCode() + userID.hashCode()
    override fun toString() = "DeckUsageKey(usage=$usage, userid=$userID)"
}
