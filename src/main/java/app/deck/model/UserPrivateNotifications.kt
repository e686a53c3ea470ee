/*
 * Maps deck ids to their last update times and defaults to no decks.
 */
package app.deck.model

import com.google.firebase.Timestamp

data class UserPrivateNotifications(
    // map: <deckid, timestampLastUpdate>
    val decks: Map<String, Timestamp> = mapOf(),
    val modifier: String = ""
)
