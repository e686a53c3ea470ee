package app.nordeno.android.business

import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager

class AdErrorHolder() {

    /**
     * Returns true only once the deck head usage cache is loaded.
     */
    class ReinitCheck : suspend() -> Boolean {
        override suspend fun invoke(): Boolean {
            return DeckHeadUsageCacheManager.isLoaded
        }
    }

    /** Why the card view shows a placeholder instead of a card (CardViewCardViewModel.showLoadError). */
    enum class AdErrorType { NoExtraViewAvailable, DailyCapReached, Advertisement, ServerError, EmptyDeck }

}
