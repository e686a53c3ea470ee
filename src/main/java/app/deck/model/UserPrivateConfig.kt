/*
 * Holds a user's private settings: tutorial flag, deck slot counts, rank and autoplay option.
 * Every property has a default, so it can be built with no arguments.
 */
package app.deck.model

import com.google.firebase.Timestamp

data class UserPrivateConfig(

    // init
    var tutorialIsDone: Boolean = false,

    // deck
    val lastDeckUpdate: Timestamp = Timestamp(0, 0),
    var deckSlotsUsed: Int = 0,
    var deckSlotsAvailable: Int = 0,
    var deckSlotsAddByAdmin: Int = 0,

    // rank
    var rank: Rank = Rank(),

    // options
    var autoplayVideo: Boolean = false

) {
    
    /**
     * Level starts at 1 and score at 0, and each timestamp defaults to the epoch.
     */
    data class Rank(
        val level: Int = 1,
        val levelReached: Timestamp = Timestamp(0, 0),
        val levelDay: String = "",
        val score: Int = 0,
        val scoreReached: Timestamp = Timestamp(0, 0),
        val scoreDay: String = ""
    )
    
}
