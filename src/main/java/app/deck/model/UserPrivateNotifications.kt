package app.deck.model

import j.f.e.j_2

/**
 * The map is read-only, so recording a deck update means copying with a new map.
 */
data class UserPrivateNotifications(
    // map: <deckid, timestampLastUpdate>
    val decks: Map<String, j_2> = mapOf(),
    val modifier: String = ""
)
