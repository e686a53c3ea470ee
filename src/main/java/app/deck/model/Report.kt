/*
 * Holds a report on a deck, optionally naming a card or comment, with its filer, reason and later
 * evaluation; all properties have defaults.
 */
package app.deck.model

import com.google.firebase.Timestamp

data class Report(
    val deckID: String = "",
    val cardID: Long? = null,
    val commentID: String? = null,
    val userID: String? = null,
    val createDate: Timestamp? = null,
    val reason: String? = null,
    val description: String? = null,
    val evaluation: String? = null,
    val evaluationDate: Timestamp? = null,
    val evaluationUser: String? = null
)
