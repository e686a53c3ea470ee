/*
 * Groups a deck id, card and media counts, a version and content rows.
 */
package app.deck.content

data class DeckContentFile (
    val deckid: String = "",
    val cardsCount : Int = 0,
    val mediaCount : Int = 0,
    val version : Long = 0L,
    val sides : List<DeckContent> = emptyList()
)
