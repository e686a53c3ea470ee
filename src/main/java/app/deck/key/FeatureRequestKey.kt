/*
 * Keys an entry by a day id string and a user id; two keys are equal when both match.
 */
package app.deck.key

import app.nordeno.android.infrastructure.io.Authentication

/**
 * userID defaults at each construction to Authentication.getUid(), or "" when that returns null.
 */
class FeatureRequestKey(val dayID: String, val userID: String = (Authentication.getUid() ?: "")) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is FeatureRequestKey &&
                dayID == other.dayID &&
                userID == other.userID
    }
    override fun hashCode() = 31 * dayID.hashCode() + userID.hashCode()
    override fun toString() = "FeatureRequestKey(dayid=$dayID, userid=$userID)"
}
