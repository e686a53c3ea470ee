/*
 * Holds a user's ID and name, both defaulting to empty strings.
 */
package app.deck.model

data class User(
    val uid: String = "",
    val name: String = ""
)
