/*
 * Compares each gallery view model against one fixed deck, so it can drive a binary search over
 * galleries for that deck's insertion point.
 */
package app.galleries.deckhead

import app.adapter.AppHelper
import app.deck.model.DeckHead

class DeckTitleComparator(private val deck: DeckHead) : (DeckHeadGalleriesViewModel) -> Int {
    override fun invoke(gallery: DeckHeadGalleriesViewModel): Int {
        val sort = String.CASE_INSENSITIVE_ORDER
        // A null or blank title falls back to the untitled-deck name, and the id is appended so
        // equal titles order by id; e.g. "Notesa" sorts before "notesb" case-insensitively.
        val g2Title = (gallery.title.get()
                        ?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value) + (gallery.deckId.get() ?: "")
        val d2Title = (deck.title
                ?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value) + deck.deckID
        return sort.compare(g2Title, d2Title)
    }
}
