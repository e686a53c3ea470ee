/*
 * Holds tester and moderation flags plus premium fields per billing period, which stay null unless
 * set.
 */
package app.deck.model

data class UserPrivateData (

    // dev
    val tester: Boolean = false,
    // moderated
    val moderated: Boolean = false,

    // premium
    val monthlySku: String? = null,
    val monthlyStrip: String? = null,
    val quarterlySku: String? = null,
    val quarterlyStrip: String? = null,
    val yearlySku: String? = null,
    val yearlyStrip: String? = null

)
