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

    companion object {
        /** When the current practice screen was opened. */
        var startTime = System.currentTimeMillis()

        /** Cards answered since the practice screen was opened. */
        var sessionCount = 0

        /** Cards answered since the app started. */
        var appCount = 0

        /** Called as a practice screen opens: the session's clock and count start again. */
        fun startSession() {
            startTime = System.currentTimeMillis()
            sessionCount = 0
        }

        /** Called for every answered card. */
        fun cardAnswered() {
            sessionCount++
            appCount++
        }
    }

}
