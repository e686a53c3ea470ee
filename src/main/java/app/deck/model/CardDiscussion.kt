/*
 * Plain data record for a comment on a card, with a default value for each field.
 */
package app.deck.model

import com.google.firebase.Timestamp

/**
 * With every parameter defaulted, Kotlin also generates a no-argument constructor; createDate
 * takes Timestamp.now() whenever it is omitted.
 */
data class CardDiscussion (
    val commentID: String = "",
    val deckID: String = "",
    val cardID: Long = -1,
    val userID: String = "",
    val createDate: Timestamp = Timestamp.now(),
    val content: String = "",
    val reported: Boolean = false,
    val first: Boolean = false
)
