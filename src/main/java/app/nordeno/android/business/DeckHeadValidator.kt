/*
 * Checks deck headers for public visibility and picks the error or hint text to show, returning an
 * empty string when none applies. The error and isSearchable compare the card count with the
 * cached config's minimum for search.
 */
package app.nordeno.android.business

import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.ConfigCache
import app.deck.model.Configs
import app.deck.model.DeckHead
import app.adapter.AppHelper
import app.common.base.AppUrls
object DeckHeadValidator {

fun isPublicDeck(deckHead: DeckHead): Boolean {
    val visibility = deckHead.visibility
    return isPublicVisibility(visibility)
}

fun isPublicVisibility(visibility: String?): Boolean {
    return visibility == "Public"
}

fun getDeckHeadError(deckHead: DeckHead): String {
    // Non-public decks never get an error; for public ones, a blank title is reported before too
    // few cards.
    return if (isPublicDeck(deckHead)) {
        if (deckHead.title.isNullOrBlank()) {
            AppHelper.getString(R.string.deckview_error_notitle)
        } else if (deckHead.cardsCountForUser() < ConfigCache.config.minCardsCountForSearch) {
            AppHelper.getString(R.string.deckview_error_nocards)
        } else {
            ""
        }
    } else {
        ""
    }
}

fun getDeckHeadHint(deckHead: DeckHead): String {
    // The first match wins, so a deck with zero cards gets only that hint even if its title is
    // blank.
    return when {
        deckHead.cardsCountForUser() == 0 -> AppHelper.getString(R.string.deckview_hint_nocards)
        deckHead.title.isNullOrBlank() -> AppHelper.getString(R.string.deckview_hint_notitle)
        filterSideNames(deckHead.sideNames.values).isNotEmpty() -> AppHelper.getString(R.string.deckview_hint_nosidenames, filterSideNames(deckHead.sideNames.values).joinToString())
        // searchable is nullable, and null counts as not searchable here.
        deckHead.searchable == true && deckHead.description.isNullOrBlank() -> AppHelper.getString(R.string.deckview_hint_nodescriptions)
        else -> ""
    }
}

fun filterSideNames(names: Collection<String>): List<String> {
    return names.filter { it in AppUrls.sideNames }
}

fun isSearchable(name: String?, cardsCount: Int, visibility: String?): Boolean {
    // With a minimum of 5, a named public deck with 4 cards is rejected, and the literal name
    // "text" is always rejected.
    return !name.isNullOrBlank() && cardsCount >= ConfigCache.config.minCardsCountForSearch && isPublicVisibility(visibility) && name != "text"
}
}
