package app.deck.model

import j.f.e.j_2

/**
 * All fields have defaults, so Kotlin also generates a no-argument constructor.
 */
data class Report(
    val deckID: String = "",
    val cardID: Long? = null,
    val commentID: String? = null,
    val userID: String? = null,
    val createDate: j_2? = null,
    val reason: String? = null,
    val description: String? = null,
    val evaluation: String? = null,
    val evaluationDate: j_2? = null,
    val evaluationUser: String? = null
)
