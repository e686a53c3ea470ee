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

}
