package app.deck.model

import com.google.firebase.Timestamp

/**
 * Data class representing a contact us support ticket.
 */
data class ContactUsTicket(

    // The ID of the user submitting the ticket
    var userID: String? = null,

    // Timestamp when the ticket was created
    val createDate: Timestamp? = null,

    // Type of issue being reported
    val type: String? = null,

    // User's description of the issue
    val description: String? = null,

    // Whether the user needs a response from support
    val needReply: Boolean? = null,

    // Whether the user has premium subscription
    val premium: Boolean? = null,

    val traceid: Long? = null
)
