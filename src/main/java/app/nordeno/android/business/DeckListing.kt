package app.nordeno.android.business

import app.nordeno.android.data.manager.cache.ConfigCache

/**
 * A deck is listed in the public gallery search only when it is public, has a title and holds at
 * least the configured number of cards.
 */
fun isDeckListable(title: String?, cardsCount: Int, visibility: String?): Boolean =
    visibility == "Public" && !title.isNullOrBlank() &&
        cardsCount >= ConfigCache.config.minCardsCountForSearch
